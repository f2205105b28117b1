/*
 * Checks that a painting hung by a creative player raises the second field of memory() and that a
 * minecart placed by one raises the third. It also checks which destroy events are refused, and
 * that vehicle rows written at restart follow moves and are deleted when a cart is destroyed.
 * Survival players' entities are never counted.
 */
package me.syterel.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_11_R1.StandInPlayer;
import org.bukkit.standin.v1_11_R1.StandInWorld;
import org.junit.jupiter.api.Test;

class EntitiesTest extends StandInTest {

    Hanging hang(StandInPlayer player, double x) {
        Hanging painting = (Hanging) world().spawnEntity(new Location(world(), x, 65.5, 5.5), EntityType.PAINTING);
        // The painting hangs against a stone block at z 6, beside its spot at z 5.5.
        fire(new HangingPlaceEvent(painting, player, block((int) x, 65, 6, Material.STONE)));
        return painting;
    }

    /** The player, standing beside the spot with a minecart in hand, places one there. */
    Vehicle placeMinecart(StandInPlayer player, double x) {
        player.teleport(new Location(world(), x + 1, 64, 5));
        player.getInventory().setItemInMainHand(new ItemStack(Material.MINECART));
        Vehicle minecart = (Vehicle) world().spawnEntity(new Location(world(), x, 64, 5.5), EntityType.MINECART);
        fire(new VehicleCreateEvent(minecart));
        return minecart;
    }

    @Test
    void creativeHangingsAreRecordedUntilTheyBreak() throws Exception {
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        Hanging painting = hang(creator, 10.5);
        hang(player("Survivor", GameMode.SURVIVAL), 20.5);
        assertEquals("0,1,0", memory());
        HangingBreakByEntityEvent stopped = new HangingBreakByEntityEvent(painting, creator);
        // A break that another handler has already cancelled leaves the record in place. Only the
        // uncancelled break removes it.
        stopped.setCancelled(true);
        fire(stopped);
        assertEquals("0,1,0", memory());
        fire(new HangingBreakByEntityEvent(painting, creator));
        assertEquals("0,0,0", memory());
    }

    @Test
    void creativeMinecartsAreRecordedAndSurvivalPlayersCannotDestroyThem() throws Exception {
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        Vehicle minecart = placeMinecart(creator, 10.5);
        placeMinecart(player("Survivor", GameMode.SURVIVAL), 20.5);
        assertEquals("0,0,1", memory());
        // Both a survival player and a destroy with no attacker are refused. The creator may
        // destroy his own cart, and its record goes with it.
        assertTrue(fire(new VehicleDestroyEvent(minecart, server.getOnlinePlayers().get(1))).isCancelled());
        assertTrue(fire(new VehicleDestroyEvent(minecart, null)).isCancelled());
        assertFalse(fire(new VehicleDestroyEvent(minecart, creator)).isCancelled());
        assertEquals("0,0,0", memory());
    }

    @Test
    void minecartsAreWrittenWhereTheyMovedAndDeletedWhenDestroyed() throws Exception {
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        Vehicle first = placeMinecart(creator, 10.5);
        Vehicle second = placeMinecart(creator, 12.5);
        Location from = second.getLocation();
        // The second cart moves from x 12.5 to x 14.5. After restart, the rows show it at its new
        // x, and both records are loaded back into memory.
        second.teleport(new Location(world(), 14.5, 64, 5.5));
        fire(new VehicleMoveEvent(second, from, second.getLocation()));
        restart();
        assertEquals(Arrays.asList(first.getUniqueId() + " 10.5 64 5.5", second.getUniqueId() + " 14.5 64 5.5"),
                rows("SELECT uuid, x, y, z FROM creativecontrolvehicles ORDER BY x"));
        assertEquals("0,0,2", memory());

        // A cart spawned with the second cart's UUID matches that record. Destroying it deletes
        // its row by the time the server stops, which leaves only the first cart.
        Vehicle back = (Vehicle) ((StandInWorld) world()).spawnEntity(new Location(world(), 14.5, 64, 5.5), EntityType.MINECART,
                second.getUniqueId());
        assertFalse(fire(new VehicleDestroyEvent(back, player("Creator", GameMode.CREATIVE))).isCancelled());
        server.stop();
        server = null;
        assertEquals(Collections.singletonList(first.getUniqueId().toString()), rows("SELECT uuid FROM creativecontrolvehicles"));
    }
}
