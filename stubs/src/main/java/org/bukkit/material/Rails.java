// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/**
 * Data 0 runs north-south, 1 east-west, 2 to 5 ascend east, west, north and south; the curves 6 to 9
 * give their first leg as direction.
 */
public class Rails extends MaterialData {
    private static final BlockFace[] DIRECTIONS = {BlockFace.SOUTH, BlockFace.EAST, BlockFace.EAST, BlockFace.WEST,
        BlockFace.NORTH, BlockFace.SOUTH, BlockFace.SOUTH, BlockFace.NORTH, BlockFace.NORTH, BlockFace.SOUTH};

    public Rails(Material type, byte data) {
        super(type, data);
    }

    public boolean isOnSlope() {
        return getData() >= 2 && getData() <= 5;
    }

    public BlockFace getDirection() {
        return DIRECTIONS[getData() % DIRECTIONS.length];
    }
}
