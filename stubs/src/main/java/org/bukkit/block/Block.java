// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Location getLocation();

    int getY();

    Material getType();

    void setType(Material type);

    byte getData();

    void setData(byte data);

    Block getRelative(BlockFace face);

    BlockState getState();
}
