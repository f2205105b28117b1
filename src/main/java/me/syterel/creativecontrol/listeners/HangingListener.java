/*
 * Keeps the controlled-hangings records in step. A hanging placed by a creative player without
 * cc.bypass.hanging.place, outside excluded worlds, is recorded. A break of a hanging that the
 * handler's isValid accepts removes the record at its location. All three handlers run at MONITOR
 * and skip cancelled events, so only changes that actually go ahead are tracked.
 */
package me.syterel.creativecontrol.listeners;

import me.syterel.creativecontrol.util.PermissionsManager;

import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;

public final class HangingListener extends AbstractListener {

    private final PermissionsManager permissionsManager;

    public HangingListener() {
        this.permissionsManager = PLUGIN.getPermissionsManager();
    }

    /**
     * Runs at MONITOR, after other handlers. It only updates the record and never alters the
     * event. A break that another plug-in cancelled leaves the hanging, and its record, in place.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onHangingBreak(HangingBreakEvent event) {
        if (!super.isEnabled("HangingBreak") || event.isCancelled()) return;

        Hanging entity = event.getEntity();
        if (PLUGIN.isWorldExcluded(entity.getWorld().getName())) {
            return;
        }

        if (PLUGIN.getControlledHangingsHandler().isValid(entity)) {
            PLUGIN.getControlledHangingsHandler().removeHanging(entity.getLocation());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onHangingBreakByEntity(HangingBreakByEntityEvent event) {
        if (!super.isEnabled("HangingBreak") || event.isCancelled()) return;

        Entity remover = event.getRemover();

        // Exclusion here is judged by the remover's world rather than the hanging's own.
        if (PLUGIN.isWorldExcluded(remover.getWorld().getName())) {
            return;
        }
        Entity entity = event.getEntity();
        if (!PLUGIN.getControlledHangingsHandler().isValid(entity)) {
            return;
        }
        PLUGIN.getControlledHangingsHandler().removeHanging(entity.getLocation());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onHangingPlace(HangingPlaceEvent event) {
        if (!super.isEnabled("HangingPlace") || event.isCancelled()) return;

        Player player = event.getPlayer();
        System.out.println(event.getEntity().getLocation());
        // A player in any mode other than creative places hangings that are never tracked.
        if (PLUGIN.isWorldExcluded(player.getWorld().getName()) || player.getGameMode() != GameMode.CREATIVE
                || this.permissionsManager.hasPermission(player, "cc.bypass.hanging.place")) {
            return;
        }

        // Placement hands the entity itself to addHanging, whereas both break handlers remove by
        // the entity's location.
        PLUGIN.getControlledHangingsHandler().addHanging(event.getEntity());
    }
}
