/*
 * Appends chorus materials; each override calls super first, so inherited entries are kept and
 * precede the new ones.
 */
package me.syterel.creativecontrol.util.lists;

import org.bukkit.Material;

public class List_1_9 extends List_1_8 {

    @Override
    protected void setupWillBreak() {
        super.setupWillBreak();
        willBreak.add(Material.CHORUS_PLANT);
    }

    @Override
    protected void setupAbove() {
        super.setupAbove();
        above.add(Material.CHORUS_FLOWER);
        above.add(Material.CHORUS_PLANT);
    }
}
