// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    String getName();

    EntityType getType();

    UUID getUniqueId();

    World getWorld();

    Location getLocation();

    boolean teleport(Location location);

    List<Entity> getNearbyEntities(double x, double y, double z);
}
