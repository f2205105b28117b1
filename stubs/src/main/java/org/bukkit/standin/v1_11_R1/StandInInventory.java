// Stand-in Minecraft server (not a real one): an inventory of fixed size; slot 0 is the main hand.
package org.bukkit.standin.v1_11_R1;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandInInventory implements PlayerInventory {
    private final String name;
    private final ItemStack[] contents;

    public StandInInventory(String name, int size) {
        this.name = name;
        this.contents = new ItemStack[size];
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ItemStack[] getContents() {
        return contents.clone();
    }

    /** Fills the slots from the start; slots past the items are emptied. */
    @Override
    public void setContents(ItemStack[] items) {
        clear();
        System.arraycopy(items, 0, contents, 0, Math.min(items.length, contents.length));
    }

    @Override
    public void clear() {
        Arrays.fill(contents, null);
    }

    /** An air stack when the hand is empty. */
    @Override
    public ItemStack getItemInMainHand() {
        return contents[0] == null ? new ItemStack(Material.AIR) : contents[0];
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        contents[0] = item;
    }
}
