// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.material.MaterialData;

public interface BlockState {
    MaterialData getData();

    Location getLocation();
}
