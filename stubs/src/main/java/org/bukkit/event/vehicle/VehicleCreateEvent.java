// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleCreateEvent extends VehicleEvent {
    public VehicleCreateEvent(Vehicle vehicle) {
        super(vehicle);
    }
}
