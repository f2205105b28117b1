// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.inventory;

public interface Inventory {
    String getName();

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    void clear();
}
