/*
 * Marks a newly created non-boat vehicle as controlled when a nearby creative-mode player without
 * the place bypass holds a minecart item, cancels breaking a controlled vehicle unless a
 * non-survival or bypassing player does it, and passes every vehicle move on. All three handlers
 * share the plugin's ControlledVehiclesHandler: create adds, destroy removes, move updates. Each
 * first checks its own enable flag and skips excluded worlds.
 */
package me.syterel.creativecontrol.listeners;

import me.syterel.creativecontrol.util.PermissionsManager;
import me.syterel.creativecontrol.util.lists.UniversalList;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;

public final class VehicleListener extends AbstractListener {

    private final PermissionsManager permissionsManager = PLUGIN.getPermissionsManager();
    private final UniversalList universalList = PLUGIN.getUniversalList();


    @EventHandler(priority = EventPriority.MONITOR)
    public void onVehicleCreate(VehicleCreateEvent event) {
        if (!isEnabled("VehicleCreate")) return;

        Vehicle vehicle = event.getVehicle();

        if (PLUGIN.isWorldExcluded(vehicle.getWorld().getName())) return;
        if (vehicle instanceof Boat) return;

        // The box reaches 5 blocks from the vehicle on each axis; the first player meeting all
        // three tests marks the vehicle, and players holding air or a non-minecart item are passed
        // over.
        for (Entity nearby : event.getVehicle().getNearbyEntities(5, 5, 5)) {

            if (!(nearby instanceof  Player)) continue;
            Player player = (Player) nearby;

            ItemStack inHand = player.getInventory().getItemInMainHand();

            if (inHand == null || inHand.getType() == Material.AIR) continue;

            else if (player.getGameMode() == GameMode.CREATIVE
                    && !permissionsManager.hasPermission(player, "cc.bypass.vehicles.place")
                    && universalList.getMinecarts().contains(player.getInventory().getItemInMainHand().getType())) {

                PLUGIN.getControlledVehiclesHandler().addVehicle(vehicle);
                return;
            }
        }

    }

    @EventHandler (priority = EventPriority.HIGHEST)
    public void onVehicleDestroy(VehicleDestroyEvent event) {
        if (!isEnabled("VehicleDestroy")) return;

        Vehicle vehicle = event.getVehicle();

        if (PLUGIN.isWorldExcluded(vehicle.getWorld().getName())) return;
        if (!PLUGIN.getControlledVehiclesHandler().isValid(vehicle)) return;

        // A null or non-player attacker fails this test and reaches the cancel below, as does a
        // survival player without the bypass, so a controlled minecart survives both.
        if (event.getAttacker() instanceof Player) {
            Player player = (Player) event.getAttacker();

            if (player.getGameMode() != GameMode.SURVIVAL
                    || permissionsManager.hasPermission(player, "cc.bypass.vehicles.break")) {

                // Untracked before the break goes ahead, so the handler keeps no vehicle that is
                // gone.
                PLUGIN.getControlledVehiclesHandler().removeVehicle(vehicle);
                return;
            }
        }

        event.setCancelled(true);
    }


    @EventHandler (priority = EventPriority.MONITOR)
    public void onVehicleMove(VehicleMoveEvent event) {
        if (!isEnabled("VehicleMove")) return;

        Vehicle vehicle = event.getVehicle();
        if (PLUGIN.isWorldExcluded(vehicle.getWorld().getName())) return;

        // No isValid check is made here, so moves of untracked vehicles reach the handler as well.
        PLUGIN.getControlledVehiclesHandler().updateVehicle(event.getFrom(), event.getTo(), vehicle);
    }
}
