/*
 * Builds a creature column (two body blocks and a head block placed by a player) and fires
 * CreatureSpawnEvent at its foot. The tests check that a creative builder's golem or wither is
 * cancelled exactly once, and that a creature no creative builder is listed for spawns.
 */
package me.syterel.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.standin.v1_11_R1.StandInPlayer;
import org.junit.jupiter.api.Test;

class CreatureSpawnTest extends StandInTest {

    /** A player at (x - 2, 64, 5) builds two blocks and a head on top at x. */
    StandInPlayer build(String name, GameMode mode, int x, Material body, Material head, byte headData) {
        StandInPlayer player = player(name, mode);
        // The builder stands two blocks from the column, which is inside the 7-block box that
        // CreatureSpawn searches around the creature.
        player.teleport(new Location(world(), x - 2, 64, 5));
        block(x, 64, 5, body);
        block(x, 65, 5, body);
        Block top = block(x, 66, 5, head);
        top.setData(headData);
        fire(new BlockPlaceEvent(top, player));
        return player;
    }

    boolean spawnCancelled(int x, EntityType type, SpawnReason reason) {
        // The creature spawns at y 64, two blocks below the head at y 66, in the centre of the
        // column's block.
        LivingEntity creature = (LivingEntity) world().spawnEntity(new Location(world(), x + 0.5, 64, 5.5), type);
        return fire(new CreatureSpawnEvent(creature, reason)).isCancelled();
    }

    @Test
    void golemBuiltByACreativePlayerDoesNotSpawn() throws Exception {
        start();
        build("Creator", GameMode.CREATIVE, 10, Material.SNOW_BLOCK, Material.PUMPKIN, (byte) 0);
        assertTrue(spawnCancelled(10, EntityType.SNOWMAN, SpawnReason.BUILD_SNOWMAN));
        // The first cancel removed the builder from the pumpkin set, so a second snow golem at the
        // same place spawns.
        assertFalse(spawnCancelled(10, EntityType.SNOWMAN, SpawnReason.BUILD_SNOWMAN));
    }

    @Test
    void golemThatNoListedPlayerBuiltSpawns() throws Exception {
        start();
        build("Creator", GameMode.CREATIVE, 10, Material.SNOW_BLOCK, Material.PUMPKIN, (byte) 0);
        build("Survivor", GameMode.SURVIVAL, 50, Material.IRON_BLOCK, Material.PUMPKIN, (byte) 0);
        // The survival builder was never listed, so the iron golem spawns. The creative builder's
        // pumpkin puts him only in the pumpkin set, so a wither at his column spawns.
        assertFalse(spawnCancelled(50, EntityType.IRON_GOLEM, SpawnReason.BUILD_IRONGOLEM));
        assertFalse(spawnCancelled(10, EntityType.WITHER, SpawnReason.BUILD_WITHER));
    }

    @Test
    void witherBuiltByACreativePlayerDoesNotSpawn() throws Exception {
        start();
        // Placing a skull head puts the creative builder in the wither set, so the wither that
        // follows is cancelled.
        build("Creator", GameMode.CREATIVE, 10, Material.STONE, Material.SKULL, (byte) 1);
        assertTrue(spawnCancelled(10, EntityType.WITHER, SpawnReason.BUILD_WITHER));
    }
}
