// Stand-in Minecraft server (not a real one): the entities that the plug-in tells apart.
package org.bukkit.standin.v1_11_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Painting;
import org.bukkit.entity.Pig;
import org.bukkit.entity.minecart.StorageMinecart;

public class StandInEntity implements Entity {
    private final EntityType type;
    private final UUID uuid;
    private Location location;

    StandInEntity(EntityType type, UUID uuid, Location location) {
        this.type = type;
        this.uuid = uuid;
        this.location = location.clone();
    }

    static Entity create(EntityType type, UUID uuid, Location location) {
        // Only these seven types can be made here; Bukkit's worlds spawn many more.
        switch (type) {
            case PIG: return new PigImpl(uuid, location);
            case SNOWMAN: case IRON_GOLEM: case WITHER: return new Living(type, uuid, location);
            case ITEM_FRAME: return new ItemFrameImpl(uuid, location);
            case PAINTING: return new PaintingImpl(uuid, location);
            case MINECART: return new MinecartImpl(uuid, location);
            case MINECART_CHEST: return new StorageMinecartImpl(uuid, location);
            case BOAT: return new BoatImpl(uuid, location);
            default: throw new IllegalArgumentException("Cannot spawn " + type);
        }
    }

    @Override
    public String getName() {
        return type.getDisplayName();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        // The entity always moves and the call always succeeds; Bukkit fires a PlayerTeleportEvent
        // for a player and returns false when a handler cancels it.
        this.location = to.clone();
        return true;
    }

    /** The other entities of the world within the given distance on each axis. */
    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity other : ((StandInWorld) getWorld()).getEntities()) {
            Location at = other.getLocation();
            // Only entity positions are compared here, whereas Bukkit tests whether bounding boxes
            // overlap, so an entity whose centre lies just outside the range but whose box reaches
            // in is left out.
            if (other != this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(other);
            }
        }
        return nearby;
    }

    static class Living extends StandInEntity implements LivingEntity {
        Living(EntityType type, UUID uuid, Location location) {
            super(type, uuid, location);
        }
    }

    static final class PigImpl extends Living implements Pig {
        PigImpl(UUID uuid, Location location) {
            super(EntityType.PIG, uuid, location);
        }
    }

    static final class ItemFrameImpl extends StandInEntity implements ItemFrame {
        ItemFrameImpl(UUID uuid, Location location) {
            super(EntityType.ITEM_FRAME, uuid, location);
        }
    }

    static final class PaintingImpl extends StandInEntity implements Painting {
        PaintingImpl(UUID uuid, Location location) {
            super(EntityType.PAINTING, uuid, location);
        }
    }

    static final class MinecartImpl extends StandInEntity implements Minecart {
        MinecartImpl(UUID uuid, Location location) {
            super(EntityType.MINECART, uuid, location);
        }
    }

    static final class StorageMinecartImpl extends StandInEntity implements StorageMinecart {
        StorageMinecartImpl(UUID uuid, Location location) {
            super(EntityType.MINECART_CHEST, uuid, location);
        }
    }

    static final class BoatImpl extends StandInEntity implements Boat {
        BoatImpl(UUID uuid, Location location) {
            super(EntityType.BOAT, uuid, location);
        }
    }

    static final class FallingBlockImpl extends StandInEntity implements FallingBlock {
        private final Material material;
        private boolean dropItem = true;

        FallingBlockImpl(Location location, Material material) {
            super(EntityType.FALLING_BLOCK, UUID.randomUUID(), location);
            this.material = material;
        }

        @Override
        public Material getMaterial() {
            return material;
        }

        @Override
        public boolean getDropItem() {
            return dropItem;
        }

        @Override
        public void setDropItem(boolean drop) {
            this.dropItem = drop;
        }
    }
}
