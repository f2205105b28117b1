// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Extends InventoryEvent and has no setCursor, unlike Bukkit, where it extends
 * InventoryClickEvent.
 */
public class InventoryCreativeEvent extends InventoryEvent implements Cancellable {
    private final HumanEntity whoClicked;
    private final ItemStack cursor;
    private boolean cancelled;

    public InventoryCreativeEvent(Inventory inventory, HumanEntity whoClicked, ItemStack cursor) {
        super(inventory);
        this.whoClicked = whoClicked;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
