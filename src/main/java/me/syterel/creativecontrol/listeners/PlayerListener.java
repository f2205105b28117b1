/*
 * Enforces creative-mode restrictions by listening to Bukkit player events and cancelling actions
 * that a creative player lacks permission for. Many handlers follow one pattern: check a feature
 * toggle, skip excluded worlds and non-creative players, check a permission node, then cancel and
 * send a config message keyed by the action. Changing game mode stores the inventory under the old
 * mode's handler and loads the new mode's, and quitting stores it when the player is off the
 * server default mode. Blocks filled from buckets, and blocks an admin left-clicks while adding or
 * removing, update the controlled-block registry. A per-player timestamp map is written on join
 * and pickup and cleared on quit.
 */
package me.syterel.creativecontrol.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.syterel.creativecontrol.UpdateChecker;
import me.syterel.creativecontrol.util.Messenger;
import me.syterel.creativecontrol.util.PermissionsManager;
import me.syterel.creativecontrol.util.Settings;
import me.syterel.creativecontrol.util.handlers.ControlledBlocksHandler;
import me.syterel.creativecontrol.util.handlers.inventory.AbstractInventoriesHandler;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Registered handlers read plugin services captured once at construction, so a service swapped on
 * the plugin later is not seen by an existing listener.
 */
public final class PlayerListener extends AbstractListener
{
    private final PermissionsManager permissionsManager = PLUGIN.getPermissionsManager();
    /**
     * Maps a player's UUID to the System.currentTimeMillis() value of the last pickup-denied
     * message, or of their join; it limits how often that message is sent.
     */
    private final Map<UUID, Long> pickupMessages = new HashMap<>();
    private final Settings settings = PLUGIN.getSettings();
    private final Messenger messenger = PLUGIN.getMessenger();
    
    /**
     * Seed materials checked when a creative player right-clicks farmland.
     */
    private final List<Material> seeds;
    
    /**
     * Record materials checked when a creative player right-clicks a jukebox.
     */
    private final List<Material> recordings;
    
    /**
     * Held materials that count as breeding when the player right-clicks an Animals entity; the
     * list is fixed in the constructor.
     */
    private final List<Material> breedingItems;
    
    public PlayerListener() {
        this.seeds = PLUGIN.getUniversalList().getSeeds();
        this.recordings = PLUGIN.getUniversalList().getRecords();
        this.breedingItems = new ArrayList<Material>();
        this.breedingItems.add(Material.SEEDS);
        this.breedingItems.add(Material.CARROT_ITEM);
        this.breedingItems.add(Material.GOLDEN_APPLE);
        this.breedingItems.add(Material.GOLDEN_CARROT);
        this.breedingItems.add(Material.YELLOW_FLOWER);
        this.breedingItems.add(Material.WHEAT);
    }
    
    /**
     * Cancels taking an item from the creative inventory when the cursor item's uppercased
     * material name is in the disabled-items list; for example, a cursor of TNT is looked up as
     * "TNT".
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerCreativeOpen(final InventoryCreativeEvent event) {
        if (!this.isEnabled("PlayerBannedItemFromInventory")) {
            return;
        }
        // getWhoClicked returns a HumanEntity; the cast assumes the clicker is a Player.
        final Player player = (Player)event.getWhoClicked();
        final Material material = event.getCursor().getType();
        if (!PLUGIN.isWorldExcluded(player.getWorld().getName()) && player.getGameMode() == GameMode.CREATIVE && !this.permissionsManager.hasPermission(player, "cc.bypass.items.*") && this.settings.getDisabledItems().contains(material.name().toUpperCase())) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "disabled-item");
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerOpenInventory(final InventoryOpenEvent event) {
        if (!this.isEnabled("PlayerOpenRestrictedInventory")) {
            return;
        }
        final Player player = (Player)event.getPlayer();
        // Removes every "container." and "mob." substring and lowercases the result. For example,
        // "container.chest" becomes "chest", giving permission "cc.allow.container.chest" and
        // message key "container-chest".
        String name = event.getInventory().getName().replace("container.", "").replace("mob.", "").toLowerCase();
        if (!PLUGIN.isWorldExcluded(player.getWorld().getName()) && player.getGameMode() == GameMode.CREATIVE && !this.permissionsManager.hasPermission(player, "cc.allow.container." + name)) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "container-" + name);
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerArmorStand(final PlayerArmorStandManipulateEvent event) {
        if (!this.isEnabled("PlayerArmorStandManipulate")) {
            return;
        }
        final Player player = event.getPlayer();
        if (!PLUGIN.isWorldExcluded(player.getWorld().getName()) && player.getGameMode() == GameMode.CREATIVE && !this.permissionsManager.hasPermission(player, "cc.allow.armorstand")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "armor_stand");
        }
    }
    
    /**
     * Unlike most handlers here, this one has no world-exclusion check. The checks run in order:
     * game mode and bypass, disabled blocks, disabled items, then recording the block.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerBucketEmpty(final PlayerBucketEmptyEvent event) {
        if (!this.isEnabled("PlayerBucketEmpty")) {
            return;
        }
        final Player player = event.getPlayer();
        if (player.getGameMode() != GameMode.CREATIVE || this.permissionsManager.hasPermission(player, "cc.bypass.bucketplace")) {
            return;
        }
        // getBucket gives the bucket's material, such as a filled water bucket, so the lists are
        // matched against bucket names.
        final Material material = event.getBucket();
        // A name in the disabled-blocks list returns here before the disabled-items check, so the
        // placement is neither cancelled nor recorded even if the name is also a disabled item.
        if (this.settings.getDisabledBlocks().contains(material.name().toUpperCase())) {
            return;
        }
        if (this.settings.getDisabledItems().contains(material.name().toUpperCase())) {
            this.messenger.sendConfigMessage(player, "disabled-block");
            event.setCancelled(true);
            return;
        }
        // The liquid lands in the block adjacent to the clicked face, so that location is the one
        // registered as controlled.
        final Block b = event.getBlockClicked().getRelative(event.getBlockFace());
        PLUGIN.getControlledBlocksHandler().addBlock(b.getLocation());
    }
    
    @EventHandler
    public void onPlayerCommandPreprocess(final PlayerCommandPreprocessEvent event) {
        if (!this.isEnabled("PlayerCommandRestrict")) {
            return;
        }
        final Player player = event.getPlayer();
        // Takes the first space-separated token with its leading slash; "/give Steve diamond"
        // yields "/give". The lookup is case-sensitive, so "/GIVE" does not match a list entry of
        // "/give".
        final String cmd = event.getMessage().split(" ")[0];
        if (player.getGameMode() == GameMode.CREATIVE && !PLUGIN.isWorldExcluded(player.getWorld().getName()) && !this.permissionsManager.hasPermission(player, "cc.cmd.*")) {
            if (this.settings.getDisabledCommands().contains(cmd)) {
                event.setCancelled(true);
                // A fixed message is sent here rather than a config message.
                this.messenger.sendMessage(player, "&cThe command " + cmd + " is disabled in creative.");
            }
        }
    }
    
    @EventHandler
    public void onPlayerDamageEntity(final EntityDamageByEntityEvent event) {
        if (!this.isEnabled("PlayerDamageEntity")) {
            return;
        }
        final Entity damager = event.getDamager();
        final Entity entity = event.getEntity();
        // Only applies when the damaging entity itself is a Player; the target must be Damageable.
        if (damager instanceof Player && entity instanceof Damageable) {
            // Builds a permission and message suffix from the entity name. A name of "Zombie
            // Pigman" becomes "zombie-pigman", giving "cc.allow.damage.zombie-pigman" and
            // "damage-zombie-pigman".
            String name = entity.getName().toLowerCase();
            name = name.replaceAll(" ", "-");
            // Any name containing "endercrystal" collapses to the single key "ender-crystal".
            if (name.contains("endercrystal")) {
                name = "ender-crystal";
            }
            final Player player = (Player)damager;
            if (PLUGIN.isWorldExcluded(player.getWorld().getName()) || player.getGameMode() != GameMode.CREATIVE || this.permissionsManager.hasPermission(player, "cc.allow.damage." + name)) {
                return;
            }
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "damage-" + name);
        }
    }
    
    @EventHandler
    public void onPlayerDeath(final PlayerDeathEvent event) {
        if (!this.isEnabled("PlayerDeathNoDrop")) {
            return;
        }
        final Player player = event.getEntity();
        if (player.getGameMode() != GameMode.CREATIVE) {
            return;
        }
        event.setKeepInventory(true);
    }
    
    @EventHandler
    public void onPlayerDropItem(final PlayerDropItemEvent event) {
        if (!this.isEnabled("PlayerDropItem")) {
            return;
        }
        final Player player = event.getPlayer();
        if (!PLUGIN.isWorldExcluded(player.getWorld().getName()) && player.getGameMode() == GameMode.CREATIVE && !this.permissionsManager.hasPermission(player, "cc.allow.drop")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "drop");
        }
    }
    
    /**
     * At HIGHEST priority this runs after lower-priority listeners, so an event they already
     * cancelled is left alone.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerChangeGamemode(final PlayerGameModeChangeEvent event) {
        if (!this.isEnabled("PlayerGamemodeChange") || event.isCancelled()) {
            return;
        }
        final Player player = event.getPlayer();
        // The blanket bypass returns before the inventory swap, so such players keep one inventory
        // across all modes.
        if (this.permissionsManager.hasPermission(player, "cc.bypass.gamemode.*")) {
            return;
        }
        // The disabled list is matched against the uppercased mode name, while the per-mode bypass
        // node uses the enum name as is, for example "cc.bypass.gamemode.CREATIVE".
        if (this.settings.getDisabledGamemodes().contains(event.getNewGameMode().name().toUpperCase()) && !this.permissionsManager.hasPermission(player, "cc.bypass.gamemode." + event.getNewGameMode().name())) {
            event.setCancelled(true);
        }
        else {
            // player.getGameMode() still returns the old mode here because the change has not yet
            // been applied.
            GameMode oldGameMode = player.getGameMode();
            this.getInventoryHandler(oldGameMode).addInventory(player.getUniqueId(), player.getInventory());
            // The clear sits between saving under the old mode and loading for the new one, so the
            // old mode's items are not left beside what the new handler restores.
            player.getInventory().clear();
            this.getInventoryHandler(event.getNewGameMode()).updatePlayerInventory(player);
        }
    }
    
    /**
     * Returns the handler for survival, adventure or creative; any other value, SPECTATOR
     * included, goes to the spectator handler.
     */
    private AbstractInventoriesHandler getInventoryHandler(final GameMode gameMode) {
        if (gameMode == GameMode.SURVIVAL) {
            return PLUGIN.getSurvivalInventoriesHandler();
        }
        if (gameMode == GameMode.ADVENTURE) {
            return PLUGIN.getAdventureInventoriesHandler();
        }
        if (gameMode == GameMode.CREATIVE) {
            return PLUGIN.getCreativeInventoriesHandler();
        }
        return PLUGIN.getSpectatorInventoriesHandler();
    }
    
    /**
     * This handler has no feature toggle; only the world exclusion, creative mode and the blanket
     * "cc.allow.*" node let an interaction pass.
     */
    @EventHandler
    public void onPlayerInteract(final PlayerInteractEvent event) {
        final Player player = event.getPlayer();
        // Returning early lets players with "cc.allow.*" skip every rule below.
        if (PLUGIN.isWorldExcluded(player.getWorld().getName()) || player.getGameMode() != GameMode.CREATIVE || this.permissionsManager.hasPermission(player, "cc.allow.*")) {
            return;
        }
        // Only the main-hand item is tested, so items held in the off hand are not checked here.
        final ItemStack hand = player.getInventory().getItemInMainHand();
        final Material material = hand.getType();
        // Each branch's condition includes its permission, so a permitted branch falls through to
        // later ones. For example, an eye of ender on a portal frame with
        // "cc.allow.fillenderportal" but without "cc.allow.eyeofender" is still cancelled, with
        // the eye_of_ender message.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            final Material clicked = event.getClickedBlock().getType();
            // The beacon test comes first, so clicking a beacon without permission is refused
            // whatever the player holds.
            if (clicked == Material.BEACON && !this.permissionsManager.hasPermission(player, "cc.allow.beacon")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "beacon");
            }
            else if (material == Material.EGG && !this.permissionsManager.hasPermission(player, "cc.allow.chickenegg")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "chicken_egg");
            }
            else if (material == Material.EXP_BOTTLE && !this.permissionsManager.hasPermission(player, "cc.allow.expbottle")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "exp_bottle");
            }
            else if (material == Material.EYE_OF_ENDER && clicked == Material.ENDER_PORTAL_FRAME && !this.permissionsManager.hasPermission(player, "cc.allow.fillenderportal")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "ender_portal");
            }
            else if (material == Material.EYE_OF_ENDER && !this.permissionsManager.hasPermission(player, "cc.allow.eyeofender")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "eye_of_ender");
            }
            else if (material == Material.FISHING_ROD && !this.permissionsManager.hasPermission(player, "cc.allow.fish")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "fish");
            }
            else if (material == Material.FLINT_AND_STEEL && !this.permissionsManager.hasPermission(player, "cc.allow.ignite")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "ignite");
            }
            else if (this.recordings.contains(material) && clicked == Material.JUKEBOX && !this.permissionsManager.hasPermission(player, "cc.allow.jukebox")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "jukebox");
            }
            else if ((material == Material.MONSTER_EGG || material == Material.MONSTER_EGGS) && !this.permissionsManager.hasPermission(player, "cc.allow.monsteregg")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "monster_egg");
            }
            else if (this.seeds.contains(material) && clicked == Material.SOIL && !this.permissionsManager.hasPermission(player, "cc.allow.plant")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "plant");
            }
            // Ink sack with data value 3 and a log with data value 3: cocoa beans on a jungle log
            else if (material == Material.INK_SACK && hand.getData().getData() == 3 && clicked == Material.LOG && event.getClickedBlock().getData() == 3 && !this.permissionsManager.hasPermission(player, "cc.allow.plant")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "plant");
            }
            else if (material == Material.POTION && !this.permissionsManager.hasPermission(player, "cc.allow.potion")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "potion");
            }
            else if (material == Material.SNOW_BALL && !this.permissionsManager.hasPermission(player, "cc.allow.snowball")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "snowball");
            }
            else if (material == Material.BOW && !this.permissionsManager.hasPermission(player, "cc.allow.shooting")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "shooting");
            }
        }
        else if (event.getAction() == Action.RIGHT_CLICK_AIR) {
            if (material == Material.EGG && !this.permissionsManager.hasPermission(player, "cc.allow.chickenegg")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "chicken_egg");
            }
            else if (material == Material.EXP_BOTTLE && !this.permissionsManager.hasPermission(player, "cc.allow.expbottle")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "exp_bottle");
            }
            else if (material == Material.EYE_OF_ENDER && !this.permissionsManager.hasPermission(player, "cc.allow.eyeofender")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "eye_of_ender");
            }
            else if ((material == Material.MONSTER_EGG || material == Material.MONSTER_EGGS) && !this.permissionsManager.hasPermission(player, "cc.allow.monsteregg")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "monster_egg");
            }
            else if (material == Material.FISHING_ROD && !this.permissionsManager.hasPermission(player, "cc.allow.fish")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "fish");
            }
            else if (material == Material.POTION && !this.permissionsManager.hasPermission(player, "cc.allow.potion")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "potion");
            }
            else if (material == Material.SNOW_BALL && !this.permissionsManager.hasPermission(player, "cc.allow.snowball")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "snowball");
            }
            else if (material == Material.BOW && !this.permissionsManager.hasPermission(player, "cc.allow.shooting")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "shooting");
            }
        }
        else if (event.getAction() == Action.PHYSICAL && event.getClickedBlock().getType() == Material.SOIL && !this.permissionsManager.hasPermission(player, "cc.allow.destroyfarmland")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "destroy-farmland");
        }
    }
    
    /**
     * This handler also has no feature toggle. Entity-specific rules run first, then a separate
     * chain of held-item rules.
     */
    @EventHandler
    public void onPlayerInteractEntity(final PlayerInteractEntityEvent event) {
        final Player player = event.getPlayer();
        if (PLUGIN.isWorldExcluded(player.getWorld().getName()) || player.getGameMode() != GameMode.CREATIVE || this.permissionsManager.hasPermission(player, "cc.allow.*")) {
            return;
        }
        final Material material = player.getInventory().getItemInMainHand().getType();
        final Entity entity = event.getRightClicked();
        // Cancelling here does not skip the held-item chain below. Clicking an item frame while
        // holding an egg, without either permission, sends both the item_frame and the chicken_egg
        // message.
        if (entity instanceof ItemFrame && !this.permissionsManager.hasPermission(player, "cc.allow.itemframe")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "item_frame");
        }
        else if (entity instanceof StorageMinecart && !this.permissionsManager.hasPermission(player, "cc.allow.container.minecart")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "container-minecart");
        }
        else if (entity instanceof Animals) {
            // A breeding item the player is allowed to use falls through to the saddle check and
            // then to the held-item rules.
            if (this.breedingItems.contains(material) && !this.permissionsManager.hasPermission(player, "cc.allow.breed")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "breed");
                return;
            }
            // Only pigs are checked for saddling, and only when the entity is also Animals.
            if (material == Material.SADDLE && entity instanceof Pig && !this.permissionsManager.hasPermission(player, "cc.allow.saddle")) {
                event.setCancelled(true);
                this.messenger.sendConfigMessage(player, "saddle");
                return;
            }
        }
        if (material == Material.EGG && !this.permissionsManager.hasPermission(player, "cc.allow.chickenegg")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "chicken_egg");
        }
        else if (material == Material.EYE_OF_ENDER && !this.permissionsManager.hasPermission(player, "cc.allow.eyeofender")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "eye_of_ender");
        }
        else if ((material == Material.MONSTER_EGG || material == Material.MONSTER_EGGS) && !this.permissionsManager.hasPermission(player, "cc.allow.monsteregg")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "monster_egg");
        }
        else if (material == Material.FISHING_ROD && !this.permissionsManager.hasPermission(player, "cc.allow.fish")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "fish");
        }
        else if (material == Material.POTION && !this.permissionsManager.hasPermission(player, "cc.allow.potion")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "potion");
        }
        else if (material == Material.SNOW_BALL && !this.permissionsManager.hasPermission(player, "cc.allow.snowball")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "snowball");
        }
        else if (material == Material.BOW && !this.permissionsManager.hasPermission(player, "cc.allow.shooting")) {
            event.setCancelled(true);
            this.messenger.sendConfigMessage(player, "shooting");
        }
    }
    
    @EventHandler
    public void onPlayerPickupItem(final PlayerPickupItemEvent event) {
        if (!this.isEnabled("PlayerPickupItem")) {
            return;
        }
        final Player player = event.getPlayer();
        if (!PLUGIN.isWorldExcluded(player.getWorld().getName()) && player.getGameMode() == GameMode.CREATIVE && !this.permissionsManager.hasPermission(player, "cc.allow.pickup")) {
            event.setCancelled(true);
            // Throttle the message to at most once every 1.5 seconds per player
            final Long lastMessage = this.pickupMessages.get(player.getUniqueId());
            // The gap must be strictly greater than 1500 ms, and the timestamp is updated only
            // when a message is sent, so repeated pickups do not keep postponing it.
            if (lastMessage == null || System.currentTimeMillis() - lastMessage > 1500L) {
                this.messenger.sendConfigMessage(player, "pickup");
                this.pickupMessages.put(player.getUniqueId(), System.currentTimeMillis());
            }
        }
    }
    
    /**
     * At MONITOR priority this runs after every other listener on the same quit event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(final PlayerQuitEvent event) {
        // Removing the entry before the toggle check clears the map even when this feature is
        // disabled.
        this.pickupMessages.remove(event.getPlayer().getUniqueId());
        if (!this.isEnabled("PlayerQuit")) {
            return;
        }
        final Player player = event.getPlayer();
        // Bypass players are not saved, which matches the game-mode handler, where they never get
        // per-mode inventories.
        if (this.permissionsManager.hasPermission(player, "cc.bypass.gamemode.*")) {
            return;
        }
        GameMode gameMode = Bukkit.getServer().getDefaultGameMode();
        // The inventory is stored under the current mode's handler only when that mode differs
        // from the server default.
        if (player.getGameMode() != gameMode) {
            this.getInventoryHandler(player.getGameMode()).addInventory(player.getUniqueId(), player.getInventory());
        }
    }
    
    /**
     * Runs at LOWEST priority, before the other interact handlers, and serves players put into
     * adding or removing mode elsewhere in the plugin.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLeftClick(final PlayerInteractEvent e) {
        final Player player = e.getPlayer();
        final Block block = e.getClickedBlock();
        ControlledBlocksHandler handler = PLUGIN.getControlledBlocksHandler();
        if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			// Adding mode is checked before removing mode. Each mode is cleared on the first
			// left-clicked block whether or not that block changes the registry.
			if (PLUGIN.isCurrentlyAdding(player)) {
				PLUGIN.removeCurrentlyAdding(player);
				// Cancelling keeps the click from affecting the block, since the click is only
				// used to pick it.
				e.setCancelled(true);
				if (handler.isControlledBlock(block.getLocation())) {
					messenger.sendMessage(player, "&4This block is already registered.");
					return;
				}
				handler.addBlock(block.getLocation());
				messenger.sendMessage(player, "&4Block added!");
			} else if (PLUGIN.isCurrentlyRemoving(player)) {
				PLUGIN.removeCurrentlyRemoving(player);
				e.setCancelled(true);
				if (!handler.isControlledBlock(block.getLocation())) {
					messenger.sendMessage(player, "&4This block was not in database, anyways.");
					return;
				}
				handler.removeBlock(block.getLocation());
				messenger.sendMessage(player, "&4Block removed!");
			}
        }
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoinAlert(final PlayerJoinEvent event) {
        final Player p = event.getPlayer();
        // Stamping the join time means pickup-denied messages are held back for the first 1.5
        // seconds after joining.
        pickupMessages.put(p.getUniqueId(), System.currentTimeMillis());
        // Uses Bukkit's own permission check rather than the permissions manager, and sends the
        // update message only once the checker reports it has finished.
        if (p.isOp() || p.hasPermission("cc.*") || p.hasPermission("cc.admin")) {
            UpdateChecker updateChecker = PLUGIN.getUpdateChecker();
            if (updateChecker.isFinished()) {
                p.sendMessage(updateChecker.getUpdateVersionMessage());
            }
        }
    }
}
