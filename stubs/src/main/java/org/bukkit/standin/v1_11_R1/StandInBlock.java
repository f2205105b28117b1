// Stand-in Minecraft server (not a real one): a view of one position of a world.
package org.bukkit.standin.v1_11_R1;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.material.Attachable;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Rails;

public final class StandInBlock implements Block {
    /** Blocks hung on a side; their data says the side as a torch's does. */
    private static final Set<Material> ATTACHABLE = EnumSet.of(Material.TORCH, Material.REDSTONE_TORCH_ON,
            Material.REDSTONE_TORCH_OFF, Material.LEVER, Material.STONE_BUTTON, Material.WOOD_BUTTON,
            Material.WALL_SIGN, Material.LADDER, Material.TRIPWIRE_HOOK, Material.WALL_BANNER);
    private static final Set<Material> RAILS = EnumSet.of(Material.RAILS, Material.ACTIVATOR_RAIL,
            Material.DETECTOR_RAIL, Material.POWERED_RAIL);

    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public Material getType() {
        return world.getType(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.set(x, y, z, type, (byte) 0);
    }

    @Override
    public byte getData() {
        return world.getData(x, y, z);
    }

    @Override
    public void setData(byte data) {
        world.set(x, y, z, getType(), data);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return new StandInBlock(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    /** A spawner's state is a CreatureSpawner; every state answers the same members. */
    @Override
    public CreatureSpawner getState() {
        // Every block's state here is a CreatureSpawner that has only data and a location, whereas
        // Bukkit's getState gives a state that matches the block type and gives a CreatureSpawner
        // only for a spawner.
        final Material type = getType();
        final MaterialData data;
        if (ATTACHABLE.contains(type)) {
            data = new Attached(type, getData());
        } else if (RAILS.contains(type)) {
            data = new Rails(type, getData());
        } else {
            data = new MaterialData(type, getData());
        }
        final Location location = getLocation();
        return new CreatureSpawner() {
            @Override
            public MaterialData getData() {
                return data;
            }

            @Override
            public Location getLocation() {
                return location;
            }
        };
    }

    @Override
    public String toString() {
        return "StandInBlock{" + getType() + " at " + world.getName() + " " + x + "," + y + "," + z + "}";
    }

    /** Data 1 to 4 face east, west, south and north, hung on the opposite side; others stand on the block below. */
    private static final class Attached extends MaterialData implements Attachable {
        Attached(Material type, byte data) {
            super(type, data);
        }

        @Override
        public BlockFace getAttachedFace() {
            // Every listed type reads the torch table here, whereas in Bukkit ladders, wall signs
            // and wall banners read their own table, in which data 2 to 5 give the face.
            switch (getData()) {
                case 1: return BlockFace.WEST;
                case 2: return BlockFace.EAST;
                case 3: return BlockFace.NORTH;
                case 4: return BlockFace.SOUTH;
                default: return BlockFace.DOWN;
            }
        }
    }
}
