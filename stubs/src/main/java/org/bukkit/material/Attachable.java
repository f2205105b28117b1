// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public interface Attachable {
    BlockFace getAttachedFace();
}
