// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

public interface World {
    String getName();

    Environment getEnvironment();

    Block getBlockAt(int x, int y, int z);

    Entity spawnEntity(Location location, EntityType type);

    FallingBlock spawnFallingBlock(Location location, Material material, byte data);

    enum Environment {
        NORMAL, NETHER, THE_END
    }
}
