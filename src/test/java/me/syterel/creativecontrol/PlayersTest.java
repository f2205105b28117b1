/*
 * Fires player events at creative and survival players. It checks which actions the plug-in
 * refuses, the single message each refusal sends, and which permission node lets the action
 * through. It also covers the first matching rule winning, disabled worlds, the pickup message
 * throttle, keeping the inventory on death, and separate inventories per game mode. Those
 * inventories are kept in creativecontrolinventories across a restart and after a failed write.
 */
package me.syterel.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.function.Function;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_11_R1.StandInInventory;
import org.bukkit.standin.v1_11_R1.StandInPlayer;
import org.junit.jupiter.api.Test;

class PlayersTest extends StandInTest {
    /**
     * Counter that gives each refusedUnlessGranted call a new player name, so no earlier message
     * or grant carries over between checks.
     */
    private int players;

    /** A new creative player holding the item is refused with the message, and allowed once granted the node. */
    void refusedUnlessGranted(Material hand, String node, String message, Function<StandInPlayer, Cancellable> action) {
        StandInPlayer player = player("Creator" + players++, GameMode.CREATIVE);
        player.getInventory().setItemInMainHand(new ItemStack(hand));
        // The node is the assert's message, so a failure names the rule that broke.
        assertTrue(action.apply(player).isCancelled(), node);
        // The refused attempt must send exactly this one message.
        assertEquals(Collections.singletonList("[CreativeControl] " + message), player.getMessages());
        player.grant(node);
        // The same action is fired again after the grant and must now pass.
        assertFalse(action.apply(player).isCancelled(), node);
    }

    Entity spawn(EntityType type) {
        return world().spawnEntity(new Location(world(), 3, 64, 3), type);
    }

    @Test
    void creativeActionsAreRefusedWithTheirMessageAndAllowedWithTheirNode() throws Exception {
        start();
        // For the egg, potion and breeding checks, the rule comes from the item in the hand. For
        // the rest, it comes from the clicked block, the opened inventory, the damaged entity or
        // the event type.
        refusedUnlessGranted(Material.AIR, "cc.allow.drop", "You can't drop items in creative.", p -> fire(new PlayerDropItemEvent(p)));
        refusedUnlessGranted(Material.AIR, "cc.allow.beacon", "You can't use beacons in creative.",
                p -> fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(1, 64, 1, Material.BEACON))));
        refusedUnlessGranted(Material.EGG, "cc.allow.chickenegg", "You can't throw eggs in creative.",
                p -> fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null)));
        refusedUnlessGranted(Material.POTION, "cc.allow.potion", "You can't use potions in creative.",
                p -> fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null)));
        refusedUnlessGranted(Material.AIR, "cc.allow.destroyfarmland", "You can't trample farmland in creative.",
                p -> fire(new PlayerInteractEvent(p, Action.PHYSICAL, block(1, 63, 1, Material.SOIL))));
        refusedUnlessGranted(Material.AIR, "cc.allow.container.chest", "You can't open chests in creative.",
                p -> fire(new InventoryOpenEvent(new StandInInventory("container.chest", 27), p)));
        refusedUnlessGranted(Material.AIR, "cc.allow.damage.pig", "You can't hurt a pig in creative.",
                p -> fire(new EntityDamageByEntityEvent(spawn(EntityType.PIG), p)));
        refusedUnlessGranted(Material.WHEAT, "cc.allow.breed", "You can't breed animals in creative.",
                p -> fire(new PlayerInteractEntityEvent(p, spawn(EntityType.PIG))));
        refusedUnlessGranted(Material.AIR, "cc.allow.itemframe", "You can't use item frames in creative.",
                p -> fire(new PlayerInteractEntityEvent(p, spawn(EntityType.ITEM_FRAME))));
        refusedUnlessGranted(Material.AIR, "cc.allow.armorstand", "You can't use armor stands in creative.",
                p -> fire(new PlayerArmorStandManipulateEvent(p)));
        // Taking a lava bucket in the creative inventory needs cc.bypass.items.*. Emptying a lava
        // bucket onto stone needs cc.bypass.bucketplace.
        refusedUnlessGranted(Material.AIR, "cc.bypass.items.*", "This item is disabled in creative.",
                p -> fire(new InventoryCreativeEvent(p.getInventory(), p, new ItemStack(Material.LAVA_BUCKET))));
        refusedUnlessGranted(Material.AIR, "cc.bypass.bucketplace", "This block is disabled in creative.",
                p -> fire(new PlayerBucketEmptyEvent(p, block(1, 63, 1, Material.STONE), BlockFace.UP, Material.LAVA_BUCKET)));
    }

    @Test
    void interactRulesTakeTheFirstMatchAndTheWildcardNode() throws Exception {
        start();
        StandInPlayer player = player("Creator", GameMode.CREATIVE);
        player.getInventory().setItemInMainHand(new ItemStack(Material.EGG));
        // Holding an egg while clicking a beacon gives only the beacon message, so the first
        // matching rule decides. After that, cc.allow.* lets both the beacon and the pig
        // interaction through.
        assertTrue(fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(1, 64, 1, Material.BEACON))).isCancelled());
        assertEquals(Collections.singletonList("[CreativeControl] You can't use beacons in creative."), player.getMessages());
        player.grant("cc.allow.*");
        assertFalse(fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(1, 64, 1, Material.BEACON))).isCancelled());
        assertFalse(fire(new PlayerInteractEntityEvent(player, spawn(EntityType.PIG))).isCancelled());
    }

    @Test
    void survivalPlayersAndExcludedWorldsAreLeftAlone() throws Exception {
        start();
        StandInPlayer survivor = player("Survivor", GameMode.SURVIVAL);
        // Survival players are not checked. After world is added to disabled-worlds and the config
        // reloaded, a creative player there is not checked either.
        assertFalse(fire(new PlayerDropItemEvent(survivor)).isCancelled());
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        configure("disabled-worlds", "world");
        console("ccontrol reload");
        assertFalse(fire(new PlayerDropItemEvent(creator)).isCancelled());
        assertFalse(fire(new EntityDamageByEntityEvent(spawn(EntityType.PIG), creator)).isCancelled());
    }

    @Test
    void pickupIsRefusedWithAMessageAtMostEveryOneAndAHalfSeconds() throws Exception {
        start();
        StandInPlayer player = player("Creator", GameMode.CREATIVE);
        // The first refused pickup sends no message. After 1.6 s, longer than the 1.5 s gap, the
        // next pickup sends one message and the pickup right after sends none.
        assertTrue(fire(new PlayerPickupItemEvent(player)).isCancelled());
        assertEquals(0, player.getMessages().size());
        Thread.sleep(1600);
        fire(new PlayerPickupItemEvent(player));
        assertTrue(fire(new PlayerPickupItemEvent(player)).isCancelled());
        assertEquals(Collections.singletonList("[CreativeControl] You can't pick up items in creative."), player.getMessages());
    }

    @Test
    void creativePlayersKeepTheirInventoryOnDeath() throws Exception {
        start();
        // Only the creative player's death keeps the inventory.
        assertTrue(fire(new PlayerDeathEvent(player("Creator", GameMode.CREATIVE))).getKeepInventory());
        assertFalse(fire(new PlayerDeathEvent(player("Survivor", GameMode.SURVIVAL))).getKeepInventory());
    }

    @Test
    void eachGameModeHasItsOwnInventoryAlsoAfterARestart() throws Exception {
        start();
        StandInPlayer player = player("Steve", GameMode.SURVIVAL);
        ItemStack[] survival = {new ItemStack(Material.STONE, 5, (short) 0), new ItemStack(Material.INK_SACK, 2, (short) 3)};
        // Switching to creative saves the survival contents and starts from an empty inventory of
        // 41 slots, all null. Switching back restores the survival items.
        player.getInventory().setContents(survival);
        player.setGameMode(GameMode.CREATIVE);
        assertArrayEquals(new ItemStack[41], player.getInventory().getContents());
        ItemStack[] creative = {new ItemStack(Material.BEACON)};
        player.getInventory().setContents(creative);
        player.setGameMode(GameMode.SURVIVAL);
        assertEquals(survival[1], player.getInventory().getContents()[1]);

        // With ADVENTURE in disabled-gamemodes, the switch is blocked and the player stays in
        // survival. A change to creative that another handler has already cancelled swaps no
        // inventory.
        configure("disabled-gamemodes", "ADVENTURE");
        console("ccontrol reload");
        player.setGameMode(GameMode.ADVENTURE);
        assertEquals(GameMode.SURVIVAL, player.getGameMode());
        PlayerGameModeChangeEvent stopped = new PlayerGameModeChangeEvent(player, GameMode.CREATIVE);
        stopped.setCancelled(true);
        fire(stopped);
        assertEquals(survival[1], player.getInventory().getContents()[1]);

        // Restart writes the stored creative inventory as one row for Steve. When Steve joins in
        // creative again, the beacon is back.
        restart();
        assertEquals(1, rows("SELECT uuid FROM creativecontrolinventories").size());
        StandInPlayer again = player("Steve", GameMode.CREATIVE);
        assertEquals(creative[0], again.getInventory().getContents()[0]);
    }

    @Test
    void inventoriesOfAFailedWriteAreWrittenLater() throws Exception {
        start();
        // With the table renamed away, writing the 30 creative switches fails. After the table is
        // renamed back, those inventories are written by the time the server stops, giving 30
        // rows.
        update("RENAME TABLE creativecontrolinventories TO creativecontrolinventories_away");
        for (int i = 0; i < 30; i++) {
            player("Player" + i, GameMode.SURVIVAL).setGameMode(GameMode.CREATIVE);
        }
        server.awaitTasks();
        update("RENAME TABLE creativecontrolinventories_away TO creativecontrolinventories");
        server.stop();
        server = null;
        assertEquals(30, rows("SELECT uuid FROM creativecontrolinventories").size());
    }
}
