// Stand-in Minecraft server (not a real one): a world that holds blocks by position and the entities in it.
package org.bukkit.standin.v1_11_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

public final class StandInWorld implements World {
    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Material> types = new HashMap<>();
    private final Map<List<Integer>, Byte> data = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    StandInWorld(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    /** Air where nothing was set. */
    Material getType(int x, int y, int z) {
        return types.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
    }

    byte getData(int x, int y, int z) {
        return data.getOrDefault(Arrays.asList(x, y, z), (byte) 0);
    }

    void set(int x, int y, int z, Material type, byte value) {
        types.put(Arrays.asList(x, y, z), type);
        data.put(Arrays.asList(x, y, z), value);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return spawnEntity(location, type, UUID.randomUUID());
    }

    /** Brings an entity back with its UUID, as a saved world does at a restart. */
    public Entity spawnEntity(Location location, EntityType type, UUID uuid) {
        return addEntity(StandInEntity.create(type, uuid, location));
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, Material material, byte value) {
        // The data byte is ignored in this stub, unlike Bukkit, where it sets the block data of
        // the falling block.
        return addEntity(new StandInEntity.FallingBlockImpl(location, material));
    }

    <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        // Returns the live list, so changes made by a caller alter the world, unlike Bukkit, whose
        // getEntities gives a new list on each call.
        return entities;
    }

    @Override
    public String toString() {
        return "StandInWorld{" + name + "}";
    }
}
