// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
