/*
 * Fires Bukkit block events at a running plug-in and checks what it cancels, what it tells
 * players, the record counts that memory() reports, and the rows in creativecontrolblocks. The
 * tests cover placing, breaking, bottom layers, explosions, falling blocks, spawners, pistons, the
 * ccontrol add and remove commands, batched writes, and writes after the database drops a
 * connection. Each test calls start() before anything else. The tests that stop the server
 * themselves read the table afterwards and then clear the server field.
 */
package me.syterel.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.standin.v1_11_R1.StandInPlayer;
import org.junit.jupiter.api.Test;

class BlocksTest extends StandInTest {

    /** Another plug-in that stops every piston, after the plug-in's default-priority handlers. */
    public static class PistonStopper implements Listener {
        /**
         * pistonsClearListedCreativeBlocks registers this listener to show that a piston cancelled
         * at this priority moves nothing and clears nothing.
         */
        @EventHandler(priority = EventPriority.HIGH)
        public void onPiston(BlockPistonEvent event) {
            event.setCancelled(true);
        }
    }

    /**
     * Sets the block to the type at the spot, then fires the place event for the player. The event
     * is returned so that callers can check isCancelled() or reach the block.
     */
    BlockPlaceEvent place(StandInPlayer player, int x, int y, int z, Material type) {
        return fire(new BlockPlaceEvent(block(x, y, z, type), player));
    }

    @Test
    void survivalBreakOfACreativeBlockIsCancelledAndClearsIt() throws Exception {
        start();
        place(player("Creator", GameMode.CREATIVE), 10, 64, 5, Material.STONE);
        // A single creative placement raises the first field of memory() to one.
        assertEquals("1,0,0", memory());

        StandInPlayer miner = player("Miner", GameMode.SURVIVAL);
        Block stone = world().getBlockAt(10, 64, 5);
        // The break is cancelled, yet the block still turns to air. The plug-in removes the block
        // itself, so nothing drops, and the record goes with it, bringing the count back to zero.
        assertTrue(fire(new BlockBreakEvent(stone, miner)).isCancelled());
        assertEquals(Material.AIR, stone.getType());
        assertEquals(Collections.singletonList("[CreativeControl] This block was placed in creative mode, it won't drop anything."),
                miner.getMessages());
        assertEquals("0,0,0", memory());
    }

    @Test
    void placeRulesDecideWhatIsRecorded() throws Exception {
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        // A survival player's placement leaves no record.
        place(player("Survivor", GameMode.SURVIVAL), 1, 64, 1, Material.STONE);
        // DIRT is only in disabled-blocks, so it is placed but not recorded. IRON_BLOCK is in
        // disabled-items, so it is refused with a message. Both cases leave memory at zero.
        configure("disabled-blocks", "DIRT");
        configure("disabled-items", "IRON_BLOCK");
        console("ccontrol reload");
        assertFalse(place(creator, 2, 64, 1, Material.DIRT).isCancelled());
        assertTrue(place(creator, 3, 64, 1, Material.IRON_BLOCK).isCancelled());
        assertEquals("[CreativeControl] This block is disabled in creative.", creator.getMessages().get(0));
        assertEquals("0,0,0", memory());

        // The creator with cc.bypass.place is not recorded. Once the world is in disabled-worlds,
        // another creative player is not recorded either.
        creator.grant("cc.bypass.place");
        place(creator, 4, 64, 1, Material.STONE);
        StandInPlayer other = player("Other", GameMode.CREATIVE);
        configure("disabled-worlds", "world");
        console("ccontrol reload");
        place(other, 5, 64, 1, Material.STONE);
        assertEquals("0,0,0", memory());
    }

    @Test
    void breakRulesLetSomeBreaksThrough() throws Exception {
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        place(creator, 1, 64, 1, Material.STONE);
        place(creator, 2, 64, 1, Material.STONE);
        StandInPlayer miner = player("Miner", GameMode.SURVIVAL);
        // Neither a miner holding cc.bypass.break nor the creator himself is stopped, and both
        // breaks still drop the records.
        miner.grant("cc.bypass.break");
        assertFalse(fire(new BlockBreakEvent(world().getBlockAt(1, 64, 1), miner)).isCancelled());
        assertFalse(fire(new BlockBreakEvent(world().getBlockAt(2, 64, 1), creator)).isCancelled());
        assertEquals("0,0,0", memory());

        place(creator, 3, 64, 1, Material.STONE);
        // After the BlockBreak entry is removed and the config reloaded, the break check is off,
        // so even a survival player without any node breaks a creative block.
        unconfigure("- BlockBreak");
        console("ccontrol reload");
        assertFalse(fire(new BlockBreakEvent(world().getBlockAt(3, 64, 1), player("Other", GameMode.SURVIVAL))).isCancelled());
    }

    @Test
    void creativePlayersCannotBreakBedrockLayers() throws Exception {
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        // In the normal world, y 3 is refused and y 6 is allowed. In the nether, y 123 is refused
        // and y 3 is allowed. Survival players, and a creator holding cc.bypass.bedrock, are never
        // stopped.
        assertTrue(fire(new BlockBreakEvent(block(0, 3, 0, Material.STONE), creator)).isCancelled());
        assertEquals("[CreativeControl] You can't break the bottom layers in creative.", creator.getMessages().get(0));
        assertFalse(fire(new BlockBreakEvent(block(0, 6, 0, Material.STONE), creator)).isCancelled());
        creator.teleport(new Location(server.getWorld("world_nether"), 0, 124, 0));
        assertTrue(fire(new BlockBreakEvent(server.getWorld("world_nether").getBlockAt(0, 123, 0), creator)).isCancelled());
        assertFalse(fire(new BlockBreakEvent(server.getWorld("world_nether").getBlockAt(0, 3, 0), creator)).isCancelled());
        assertFalse(fire(new BlockBreakEvent(block(0, 3, 0, Material.STONE), player("Miner", GameMode.SURVIVAL))).isCancelled());
        creator.grant("cc.bypass.bedrock");
        assertFalse(fire(new BlockBreakEvent(block(0, 3, 0, Material.STONE), creator)).isCancelled());
    }

    @Test
    void explodingCreativeBlockIsClearedWithoutDrops() throws Exception {
        start();
        place(player("Creator", GameMode.CREATIVE), 10, 64, 5, Material.STONE);
        Block stone = world().getBlockAt(10, 64, 5);
        // An explosion that takes a creative block is cancelled, and the plug-in clears the block
        // with no drops. An explosion that lists no blocks is left alone.
        assertTrue(fire(new BlockExplodeEvent(stone, Collections.singletonList(stone))).isCancelled());
        assertEquals(Material.AIR, stone.getType());
        assertEquals("0,0,0", memory());
        assertFalse(fire(new BlockExplodeEvent(block(1, 64, 1, Material.STONE), Collections.emptyList())).isCancelled());
    }

    @Test
    void fallingCreativeBlockTakesItsRecordToWhereItLands() throws Exception {
        start();
        // Stone at y 64 under the sand at y 70 gives a landing spot of y 65.
        block(10, 64, 5, Material.STONE);
        place(player("Creator", GameMode.CREATIVE), 10, 70, 5, Material.SAND);
        FallingBlock sand = world().spawnFallingBlock(new Location(world(), 10.5, 70, 5.5), Material.SAND, (byte) 0);
        fire(new EntityChangeBlockEvent(sand, world().getBlockAt(10, 70, 5), Material.AIR));
        // Right after the event, the falling sand already stands at its landing spot, (10, 65, 5).
        assertEquals(new Location(world(), 10, 65, 5), sand.getLocation());

        // The only online player, the creator, places sand at x 30, where nothing lies below. The
        // timeout checks that the search for a landing spot ends.
        place(server.getOnlinePlayers().get(0), 30, 70, 5, Material.SAND);
        FallingBlock intoTheVoid = world().spawnFallingBlock(new Location(world(), 30.5, 70, 5.5), Material.SAND, (byte) 0);
        assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> fire(new EntityChangeBlockEvent(intoTheVoid, world().getBlockAt(30, 70, 5), Material.AIR)));
        // After stop there is only one row, the landed sand at (10, 65, 5). The sand that fell
        // into the void left none.
        server.stop();
        assertEquals(Collections.singletonList("10 65 5"), rows("SELECT x, y, z FROM creativecontrolblocks"));
        server = null;
    }

    @Test
    void fallingCreativeBlockClearsTheCreativeBlocksHungOnIt() throws Exception {
        start();
        block(10, 64, 5, Material.STONE);
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        place(creator, 10, 70, 5, Material.SAND);
        place(creator, 10, 70, 4, Material.TORCH);
        // Only the torch with data 1, beside the sand at x 11, is cleared. The default torch at z
        // 4 and the rails set without a player both stay. That leaves two records: the moved sand
        // and the torch at z 4.
        place(creator, 11, 70, 5, Material.TORCH).getBlock().setData((byte) 1);
        block(10, 70, 6, Material.RAILS).setData((byte) 4);
        FallingBlock sand = world().spawnFallingBlock(new Location(world(), 10.5, 70, 5.5), Material.SAND, (byte) 0);
        fire(new EntityChangeBlockEvent(sand, world().getBlockAt(10, 70, 5), Material.AIR));
        assertEquals(Material.AIR, world().getBlockAt(11, 70, 5).getType());
        assertEquals(Material.TORCH, world().getBlockAt(10, 70, 4).getType());
        assertEquals(Material.RAILS, world().getBlockAt(10, 70, 6).getType());
        assertEquals("2,0,0", memory());
    }

    @Test
    void creativeSpawnerNeverSpawns() throws Exception {
        start();
        // A spawner placed in creative has its spawn cancelled. A spawner set without a player
        // spawns as usual.
        place(player("Creator", GameMode.CREATIVE), 10, 64, 5, Material.MOB_SPAWNER);
        CreatureSpawner spawner = (CreatureSpawner) world().getBlockAt(10, 64, 5).getState();
        assertTrue(fire(new SpawnerSpawnEvent(world().spawnEntity(new Location(world(), 10, 65, 5), EntityType.PIG), spawner)).isCancelled());
        CreatureSpawner other = (CreatureSpawner) block(20, 64, 5, Material.MOB_SPAWNER).getState();
        assertFalse(fire(new SpawnerSpawnEvent(world().spawnEntity(new Location(world(), 20, 65, 5), EntityType.PIG), other)).isCancelled());
    }

    @Test
    void pistonsCarryRecordsAlong() throws Exception {
        start();
        place(player("Creator", GameMode.CREATIVE), 10, 64, 5, Material.STONE);
        Block piston = block(9, 64, 5, Material.PISTON_BASE);
        // The push east moves the record from x 10 to x 11. The blocks are then set by hand to
        // match, so the survival break at x 11 is cancelled.
        fire(new BlockPistonExtendEvent(piston, BlockFace.EAST, Arrays.asList(world().getBlockAt(10, 64, 5))));
        block(11, 64, 5, Material.STONE);
        block(10, 64, 5, Material.AIR);
        assertTrue(fire(new BlockBreakEvent(world().getBlockAt(11, 64, 5), player("Miner", GameMode.SURVIVAL))).isCancelled());

        place(server.getOnlinePlayers().get(0), 10, 66, 5, Material.STONE);
        // The piston at y 68 pulls the block from y 66 up one, to y 67, and the record follows.
        // get(1) is the miner created above.
        fire(new BlockPistonRetractEvent(block(10, 68, 5, Material.PISTON_BASE), BlockFace.UP, Arrays.asList(world().getBlockAt(10, 66, 5))));
        block(10, 67, 5, Material.STONE);
        assertTrue(fire(new BlockBreakEvent(world().getBlockAt(10, 67, 5), server.getOnlinePlayers().get(1))).isCancelled());
    }

    @Test
    void ccontrolAddAndRemoveTakeTheNextLeftClickedBlock() throws Exception {
        start();
        StandInPlayer admin = player("Admin", GameMode.SURVIVAL);
        admin.grant("cc.cc.add");
        admin.grant("cc.cc.remove");
        Block stone = block(10, 64, 5, Material.STONE);
        // Each command arms the admin's next left click. The click after add is cancelled and
        // records the block, and the click after remove deletes the record. A third click, with
        // nothing armed, passes.
        admin.chat("/ccontrol add");
        assertTrue(fire(new PlayerInteractEvent(admin, Action.LEFT_CLICK_BLOCK, stone)).isCancelled());
        assertEquals("1,0,0", memory());
        admin.chat("/ccontrol remove");
        fire(new PlayerInteractEvent(admin, Action.LEFT_CLICK_BLOCK, stone));
        assertEquals(Arrays.asList("[CreativeControl] Now please left click a block you wish to add to the database.",
                "[CreativeControl] Block added!", "[CreativeControl] Now please left click a block you wish to remove from the database.",
                "[CreativeControl] Block removed!"), admin.getMessages());
        assertEquals("0,0,0", memory());
        assertFalse(fire(new PlayerInteractEvent(admin, Action.LEFT_CLICK_BLOCK, stone)).isCancelled());
    }

    @Test
    void blocksAreWrittenInBatchesOfThirtyAndAtStopAndLoadedBack() throws Exception {
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        // 29 placements stay in memory only. The 30th triggers a write of all 30 rows.
        for (int x = 0; x < 29; x++) {
            place(creator, x, 64, 0, Material.STONE);
        }
        server.awaitTasks();
        assertEquals(0, rows("SELECT * FROM creativecontrolblocks").size());
        place(creator, 29, 64, 0, Material.STONE);
        server.awaitTasks();
        assertEquals(30, rows("SELECT * FROM creativecontrolblocks").size());
        // One more placement and one break are not yet written, and restart writes them. The count
        // stays at 30 (one added, one deleted), memory loads the 30 records back, and the block at
        // (0, 64, 1) is protected.
        place(creator, 0, 64, 1, Material.STONE);
        fire(new BlockBreakEvent(world().getBlockAt(0, 64, 0), player("Miner", GameMode.SURVIVAL)));
        restart();
        assertEquals(30, rows("SELECT * FROM creativecontrolblocks").size());
        assertEquals("30,0,0", memory());
        assertTrue(fire(new BlockBreakEvent(world().getBlockAt(0, 64, 1), player("Miner", GameMode.SURVIVAL))).isCancelled());
    }

    @Test
    void fallingCreativeBlockBreaksOnAWillBreakBlockOfTheServersVersion() throws Exception {
        start();
        // A CHORUS_PLANT under the sand makes it break on landing. The plug-in turns off its drop
        // and removes its record.
        block(10, 64, 5, Material.CHORUS_PLANT);
        place(player("Creator", GameMode.CREATIVE), 10, 70, 5, Material.SAND);
        FallingBlock sand = world().spawnFallingBlock(new Location(world(), 10.5, 70, 5.5), Material.SAND, (byte) 0);
        fire(new EntityChangeBlockEvent(sand, world().getBlockAt(10, 70, 5), Material.AIR));
        assertFalse(sand.getDropItem());
        assertEquals("0,0,0", memory());
    }

    @Test
    void pistonsClearListedCreativeBlocks() throws Exception {
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        // A lever pushed by a piston is set to air by the plug-in, and its record is removed.
        place(creator, 10, 64, 5, Material.LEVER);
        fire(new BlockPistonExtendEvent(block(9, 64, 5, Material.PISTON_BASE), BlockFace.EAST, Arrays.asList(world().getBlockAt(10, 64, 5))));
        assertEquals(Material.AIR, world().getBlockAt(10, 64, 5).getType());
        assertEquals("0,0,0", memory());

        // With PistonStopper registered, both pistons are cancelled, so the lever stays and the
        // lever and stone records both remain.
        server.getPluginManager().registerEvents(new PistonStopper(), server.getPluginManager().getPlugin("CreativeControl"));
        place(creator, 20, 64, 5, Material.LEVER);
        place(creator, 30, 64, 5, Material.STONE);
        fire(new BlockPistonExtendEvent(block(19, 64, 5, Material.PISTON_BASE), BlockFace.EAST, Arrays.asList(world().getBlockAt(20, 64, 5))));
        fire(new BlockPistonRetractEvent(block(28, 64, 5, Material.PISTON_BASE), BlockFace.WEST, Arrays.asList(world().getBlockAt(30, 64, 5))));
        assertEquals(Material.LEVER, world().getBlockAt(20, 64, 5).getType());
        assertEquals("2,0,0", memory());
    }

    @Test
    void blocksAreWrittenOnceTheConnectionTheDatabaseDroppedIsMadeAnew() throws Exception {
        start();
        // Killing every creativecontrol connection except the test's own drops the plug-in's open
        // connection. All 60 placements, two batches of 30, must still reach the table by the time
        // the server stops.
        for (String id : rows("SELECT ID FROM information_schema.PROCESSLIST WHERE USER = 'creativecontrol' AND ID <> CONNECTION_ID()")) {
            update("KILL " + id);
        }
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        for (int x = 0; x < 60; x++) {
            place(creator, x, 64, 0, Material.STONE);
            server.awaitTasks();
        }
        server.stop();
        server = null;
        assertEquals(60, rows("SELECT * FROM creativecontrolblocks").size());
    }
}
