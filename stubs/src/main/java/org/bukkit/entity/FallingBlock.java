// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.entity;

import org.bukkit.Material;

public interface FallingBlock extends Entity {
    Material getMaterial();

    boolean getDropItem();

    void setDropItem(boolean drop);
}
