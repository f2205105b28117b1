/*
 * Keeps the controlled-blocks records, keyed by location, in step with the world and limits what
 * creative players can do with blocks. Creative placements are recorded, breaks, explosions and
 * falls of recorded blocks remove or move their records, and a recorded spawner spawns nothing.
 * Each handler first asks isEnabled for its own feature name, and every handler but onBlockFall
 * skips worlds the plugin excludes.
 */
package me.syterel.creativecontrol.listeners;

import java.util.List;

import me.syterel.creativecontrol.util.Messenger;
import me.syterel.creativecontrol.util.PermissionsManager;
import me.syterel.creativecontrol.util.Settings;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;

public final class BlockListener extends AbstractListener {

    /**
     * A falling block that lands on a willBreak material, taken from the version-specific list, is
     * treated as destroyed. It takes the place of a willReplace material, taken from the universal
     * list.
     */
    private final List<Material> willBreak = PLUGIN.getVersionList().getWillBreak();
    private final List<Material> willReplace = PLUGIN.getUniversalList().getWillReplace();
    private final PermissionsManager permissionsManager;
    private final Settings settings;
    private final Messenger messenger;

    public BlockListener() {
        this.permissionsManager = PLUGIN.getPermissionsManager();
        this.settings = PLUGIN.getSettings();
        this.messenger = PLUGIN.getMessenger();
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockFall(EntityChangeBlockEvent event) {
        if (!super.isEnabled("BlockFall")) return;
        // The event fires for any entity that changes a block, so only falling blocks go on, and a
        // falling block of air is ignored.
        if (event.getEntityType() != EntityType.FALLING_BLOCK)
            return;

        FallingBlock fallingBlock = (FallingBlock) event.getEntity();

        if (fallingBlock.getMaterial() == Material.AIR)
            return;

        Location location = event.getBlock().getLocation();

        if (!PLUGIN.getControlledBlocksHandler().isControlledBlock(location))
            return;

        // Starts one block below and walks down through air, water and lava until another material
        // is found. Below y 0 there is only the void: the block falls out of the world and its
        // record is removed.
        Location under = location.clone();
        under.setY(under.getY() - 1);

        while (under.getBlock().getType() == Material.AIR
                || under.getBlock().getType() == Material.WATER
                || under.getBlock().getType() == Material.STATIONARY_WATER
                || under.getBlock().getType() == Material.LAVA
                || under.getBlock().getType() == Material.STATIONARY_LAVA) {
            if (under.getY() < 0) {
                PLUGIN.getControlledBlocksHandler().removeBlock(location);
                return;
            }
            under.setY(under.getY() - 1);
        }

        // Anvils never count as broken here. Any other block landing on a willBreak material is
        // destroyed: no item is dropped and its record is deleted.
        if (fallingBlock.getMaterial() != Material.ANVIL && this.willBreak.contains(under.getBlock().getType())) {
            fallingBlock.setDropItem(false);
            PLUGIN.getControlledBlocksHandler().removeBlock(location);
            return;
        }

        // Example: a recorded block at y 70 with air down to stone at y 65 stops the loop at 65.
        // If stone is not in willReplace, the target rises to 66, on top of it. A willReplace
        // plant at 65 is landed in, and the top half of a double plant at 65 sends the target to
        // 64.
        if (this.willReplace.contains(under.getBlock().getType())) {
            if (under.getBlock().getType() == Material.DOUBLE_PLANT) {
                under.setY(under.getY() - 1);
            }
        }
        else {
            // When the block directly below the start is such a material, under goes to y-1 and
            // back to y, which the check below treats as no fall.
            under.setY(under.getY() + 1);
        }

        // If the landing spot equals the start, nothing changes. What rests on the old spot is
        // cleared before the teleport, and the record moves to the landing spot after it.
        if (!under.equals(location)) {
            PLUGIN.getControlledBlocksHandler().removeNecessaryBlocks(location.getBlock());

            fallingBlock.teleport(under);
            PLUGIN.getControlledBlocksHandler().removeBlock(location);
            PLUGIN.getControlledBlocksHandler().updateBlock(under);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!super.isEnabled("BlockBreak")) return;

        Player player = event.getPlayer();
        String world = player.getWorld().getName();
        if (PLUGIN.isWorldExcluded(world)) {
            return;
        }

        Location location = event.getBlock().getLocation();

        if (!PLUGIN.getControlledBlocksHandler().isControlledBlock(location))
            return;

        // Cancelling the break and setting the block to air removes it without the normal break,
        // so it drops nothing. A creative player or a holder of cc.bypass.break breaks it
        // normally. Either way the record is removed below.
        if (player.getGameMode() != GameMode.CREATIVE && !this.permissionsManager.hasPermission(player, "cc.bypass.break")) {
            event.setCancelled(true);
            event.getBlock().setType(Material.AIR);
            messenger.sendConfigMessage(player, "block-break");
        }

        PLUGIN.getControlledBlocksHandler().removeBlock(location);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBedrockBreak(BlockBreakEvent event) {
        if (!super.isEnabled("BedrockBreak")) return;

        Player player = event.getPlayer();
        World realWorld = player.getWorld();
        String world = realWorld.getName();
        if (player.getGameMode() != GameMode.CREATIVE || PLUGIN.isWorldExcluded(world) || this.permissionsManager.hasPermission(player, "cc.bypass.bedrock")) {
            return;
        }

        World.Environment worldType = realWorld.getEnvironment();
        int y = event.getBlock().getY();

        // The check is by height and world type, not by material. In a normal world any block at y
        // 5 or lower is protected, such as stone at y 4, and in the nether any block above y 122.
        // Other environments are never limited.
        if (worldType == World.Environment.NORMAL && y <= 5
                || worldType == World.Environment.NETHER && y > 122) {
            event.setCancelled(true);
            messenger.sendConfigMessage(player, "block-break-bedrock");
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplodingBlock(BlockExplodeEvent event) {
        if (!super.isEnabled("BlockExplode")) return;

        Block block = event.getBlock();

        Location location = block.getLocation();
        String world = location.getWorld().getName();
        if (PLUGIN.isWorldExcluded(world)) {
            return;
        }
        if (!PLUGIN.getControlledBlocksHandler().isControlledBlock(location)) {
            return;
        }

        // Cancelling stops the whole explosion, so no block around it is destroyed. Only the
        // recorded exploding block is cleared to air and its record dropped.
        event.setCancelled(true);
        block.setType(Material.AIR);
        PLUGIN.getControlledBlocksHandler().removeBlock(location);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!super.isEnabled("BlockPlace")) return;

        Player player = event.getPlayer();
        if (player.getGameMode() != GameMode.CREATIVE || this.permissionsManager.hasPermission(player, "cc.bypass.place")) {
            return;
        }

        Block block = event.getBlock();
        Location location = block.getLocation();
        if (PLUGIN.isWorldExcluded(location.getWorld().getName())) {
            return;
        }

        Material material = block.getType();
        // Both lists are matched against the material's upper-case enum name, such as "SAND". A
        // disabled block is placed but left untracked, while a disabled item cancels the placement
        // with a message.
        if (this.settings.getDisabledBlocks().contains(material.name().toUpperCase()))
            return;
        if (this.settings.getDisabledItems().contains(material.name().toUpperCase())) {
            messenger.sendConfigMessage(player, "disabled-block");
            event.setCancelled(true);
            return;
        }

        // Pumpkins, and skulls whose data value is 1, also add the player to CreatureSpawn's
        // pumpkin or wither collection. The block is recorded either way.
        if (material == Material.PUMPKIN) {
            CreatureSpawn.pumpkin.add(player);
        }
        else if (material == Material.SKULL) {
            if (block.getData() == 1) CreatureSpawn.wither.add(player);
        }

        PLUGIN.getControlledBlocksHandler().addBlock(location);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSpawnerSpawn(SpawnerSpawnEvent event) {
        if (!super.isEnabled("SpawnerSpawnEntity")) return;

        CreatureSpawner spawner = event.getSpawner();
        if (!PLUGIN.isWorldExcluded(spawner.getLocation().getWorld().getName())
                && PLUGIN.getControlledBlocksHandler().isControlledBlock(spawner.getLocation())) {
            event.setCancelled(true);
        }
    }
}
