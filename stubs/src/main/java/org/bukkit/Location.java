// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

/**
 * Holds no yaw or pitch, so equals, hashCode, clone and toString leave them out, unlike Bukkit's
 * Location, which keeps and compares both.
 */
public class Location implements Cloneable {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    /** Equal over world and coordinates. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Location)) return false;
        Location o = (Location) other;
        return Objects.equals(world, o.world) && x == o.x && y == o.y && z == o.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    @Override
    public String toString() {
        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + "}";
    }
}
