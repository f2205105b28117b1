// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.inventory;

import java.io.Serializable;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Material type;
    private final int amount;
    private final short durability;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    /**
     * Always a plain MaterialData here, so a cast to Rails fails; Bukkit returns the material's
     * own data subclass.
     */
    public MaterialData getData() {
        return new MaterialData(type, (byte) durability);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemStack)) return false;
        ItemStack o = (ItemStack) other;
        return type == o.type && amount == o.amount && durability == o.durability;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + amount * 7 + durability;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability == 0 ? "" : ":" + durability) + "}";
    }
}
