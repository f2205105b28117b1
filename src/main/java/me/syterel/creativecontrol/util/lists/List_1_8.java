package me.syterel.creativecontrol.util.lists;

import org.bukkit.Material;

/**
 * Each method runs the parent setup first and then appends the blocks that 1.8 brought.
 */
public class List_1_8 extends List_1_7 {

    @Override
    protected void setupWillBreak() {
        super.setupWillBreak();
        willBreak.add(Material.STANDING_BANNER);
        willBreak.add(Material.WALL_BANNER);
        willBreak.add(Material.IRON_TRAPDOOR);
        willBreak.add(Material.STONE_SLAB2);
    }

    @Override
    protected void setupAbove() {
        super.setupAbove();
        above.add(Material.STANDING_BANNER);
    }

    @Override
    protected void setupList() {
        // Item and block forms side by side, as in List_1_7.
        super.setupList();
        list.add(Material.SPRUCE_DOOR);
        list.add(Material.SPRUCE_DOOR_ITEM);
        list.add(Material.BIRCH_DOOR);
        list.add(Material.BIRCH_DOOR_ITEM);
        list.add(Material.JUNGLE_DOOR);
        list.add(Material.JUNGLE_DOOR_ITEM);
        list.add(Material.ACACIA_DOOR);
        list.add(Material.ACACIA_DOOR_ITEM);
        list.add(Material.DARK_OAK_DOOR);
        list.add(Material.DARK_OAK_DOOR_ITEM);
        list.add(Material.IRON_TRAPDOOR);

        list.add(Material.BANNER);
        list.add(Material.STANDING_BANNER);
        list.add(Material.WALL_BANNER);
    }
}
