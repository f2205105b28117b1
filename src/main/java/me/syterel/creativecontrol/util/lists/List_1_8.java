/*
 * Supplies the material sets that mark blocks which break, blocks which sit above others, and
 * blocks which pistons remove. Three setup hooks are overridden, and each one builds on the sets
 * that List_1_7 fills.
 */
package me.syterel.creativecontrol.util.lists;

import org.bukkit.Material;

/**
 * Each method runs the parent setup first and then appends the blocks that 1.8 brought.
 */
public class List_1_8 extends List_1_7 {

    @Override
    protected void setupWillBreak() {
        // The parent call comes first so that the List_1_7 entries stay in the set, and the adds
        // below only extend it.
        super.setupWillBreak();
        willBreak.add(Material.STANDING_BANNER);
        willBreak.add(Material.WALL_BANNER);
        willBreak.add(Material.IRON_TRAPDOOR);
        willBreak.add(Material.STONE_SLAB2);
    }

    @Override
    protected void setupAbove() {
        super.setupAbove();
        // Only the standing banner goes into this set. The wall banner is listed in willBreak but
        // not here.
        above.add(Material.STANDING_BANNER);
    }

    @Override
    protected void setupRemovedByPistons() {
        // Item and block forms side by side, as in List_1_7.
        super.setupRemovedByPistons();
        removedByPistons.add(Material.SPRUCE_DOOR);
        removedByPistons.add(Material.SPRUCE_DOOR_ITEM);
        removedByPistons.add(Material.BIRCH_DOOR);
        removedByPistons.add(Material.BIRCH_DOOR_ITEM);
        removedByPistons.add(Material.JUNGLE_DOOR);
        removedByPistons.add(Material.JUNGLE_DOOR_ITEM);
        removedByPistons.add(Material.ACACIA_DOOR);
        removedByPistons.add(Material.ACACIA_DOOR_ITEM);
        removedByPistons.add(Material.DARK_OAK_DOOR);
        removedByPistons.add(Material.DARK_OAK_DOOR_ITEM);
        removedByPistons.add(Material.IRON_TRAPDOOR);

        removedByPistons.add(Material.BANNER);
        removedByPistons.add(Material.STANDING_BANNER);
        removedByPistons.add(Material.WALL_BANNER);
    }
}
