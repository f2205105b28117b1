/*
 * Fills the three lists with fixed Material constants, one add per entry, in the order that the
 * AbstractList constructor calls the setup methods. No entry repeats within a list, but many
 * appear in two or all three lists, so each list has to be kept complete by itself when entries
 * change.
 */
package me.syterel.creativecontrol.util.lists;

import org.bukkit.Material;

public class List_1_7 extends AbstractList {

    /**
     * Thirty-five entries; the ones not also in setupAbove are WEB, WALL_SIGN, BED_BLOCK, SKULL,
     * TRAP_DOOR, TRIPWIRE_HOOK, WOOD_STEP and STEP.
     */
    @Override
    protected void setupWillBreak() {
        willBreak.add(Material.SAPLING);
        willBreak.add(Material.WEB);
        willBreak.add(Material.YELLOW_FLOWER);
        willBreak.add(Material.RED_ROSE);
        willBreak.add(Material.RED_MUSHROOM);
        willBreak.add(Material.BROWN_MUSHROOM);
        willBreak.add(Material.TORCH);
        willBreak.add(Material.CACTUS);
        willBreak.add(Material.WATER_LILY);
        willBreak.add(Material.CARPET);
        // Both sign forms are listed here, while setupAbove takes only SIGN_POST.
        willBreak.add(Material.WALL_SIGN);
        willBreak.add(Material.SIGN_POST);
        willBreak.add(Material.BED_BLOCK);
        willBreak.add(Material.FLOWER_POT);
        willBreak.add(Material.SKULL);
        willBreak.add(Material.LEVER);
        willBreak.add(Material.WOOD_PLATE);
        willBreak.add(Material.STONE_PLATE);
        willBreak.add(Material.IRON_PLATE);
        willBreak.add(Material.GOLD_PLATE);
        willBreak.add(Material.REDSTONE_TORCH_ON);
        willBreak.add(Material.REDSTONE_TORCH_OFF);
        willBreak.add(Material.STONE_BUTTON);
        willBreak.add(Material.WOOD_BUTTON);
        willBreak.add(Material.TRAP_DOOR);
        willBreak.add(Material.TRIPWIRE_HOOK);
        willBreak.add(Material.REDSTONE_COMPARATOR_ON);
        willBreak.add(Material.REDSTONE_COMPARATOR_OFF);
        willBreak.add(Material.REDSTONE_WIRE);
        willBreak.add(Material.RAILS);
        willBreak.add(Material.ACTIVATOR_RAIL);
        willBreak.add(Material.DETECTOR_RAIL);
        willBreak.add(Material.POWERED_RAIL);
        // The two slab materials end this list and appear in no other list of this class.
        willBreak.add(Material.WOOD_STEP);
        willBreak.add(Material.STEP);
    }

    /**
     * The first twenty-seven entries are setupWillBreak's entries in the same order with eight
     * left out; the five after the blank line appear only here.
     */
    @Override
    protected void setupAbove() {
        above.add(Material.SAPLING);
        above.add(Material.YELLOW_FLOWER);
        above.add(Material.RED_ROSE);
        above.add(Material.RED_MUSHROOM);
        above.add(Material.BROWN_MUSHROOM);
        above.add(Material.TORCH);
        above.add(Material.CACTUS);
        above.add(Material.WATER_LILY);
        above.add(Material.CARPET);
        above.add(Material.SIGN_POST);
        above.add(Material.FLOWER_POT);
        above.add(Material.LEVER);
        above.add(Material.WOOD_PLATE);
        above.add(Material.STONE_PLATE);
        above.add(Material.IRON_PLATE);
        above.add(Material.GOLD_PLATE);
        above.add(Material.REDSTONE_TORCH_ON);
        above.add(Material.REDSTONE_TORCH_OFF);
        above.add(Material.STONE_BUTTON);
        above.add(Material.WOOD_BUTTON);
        above.add(Material.REDSTONE_COMPARATOR_ON);
        above.add(Material.REDSTONE_COMPARATOR_OFF);
        above.add(Material.REDSTONE_WIRE);
        above.add(Material.RAILS);
        above.add(Material.ACTIVATOR_RAIL);
        above.add(Material.DETECTOR_RAIL);
        above.add(Material.POWERED_RAIL);

        // These five are the same materials, in the same order, that
        // UniversalList.setupWillReplace adds.
        above.add(Material.VINE);
        above.add(Material.SNOW);
        above.add(Material.DEAD_BUSH);
        above.add(Material.LONG_GRASS);
        above.add(Material.DOUBLE_PLANT);
    }

    /**
     * Forty-three entries in groups separated by blank lines; unlike the other two lists, this one
     * names item forms next to their block forms, such as BED with BED_BLOCK and REDSTONE with
     * REDSTONE_WIRE, so a contains check matches either form.
     */
    @Override
    protected void setupRemovedByPistons() {
        removedByPistons.add(Material.SAPLING);
        removedByPistons.add(Material.LEAVES);
        removedByPistons.add(Material.LEAVES_2);

        removedByPistons.add(Material.IRON_DOOR);
        removedByPistons.add(Material.WOOD_DOOR);
        // WOOD_DOOR and WOODEN_DOOR are distinct constants, so keeping both is not a repeat.
        removedByPistons.add(Material.WOODEN_DOOR);

        removedByPistons.add(Material.REDSTONE_WIRE);
        // REDSTONE_COMPARATOR is listed along with the ON and OFF constants that the other two
        // lists use.
        removedByPistons.add(Material.REDSTONE_COMPARATOR);
        removedByPistons.add(Material.REDSTONE_COMPARATOR_ON);
        removedByPistons.add(Material.REDSTONE_COMPARATOR_OFF);
        removedByPistons.add(Material.REDSTONE_TORCH_ON);
        removedByPistons.add(Material.REDSTONE_TORCH_OFF);
        removedByPistons.add(Material.REDSTONE);
        removedByPistons.add(Material.TRAP_DOOR);
        removedByPistons.add(Material.WOOD_PLATE);
        removedByPistons.add(Material.STONE_PLATE);
        removedByPistons.add(Material.GOLD_PLATE);
        removedByPistons.add(Material.IRON_PLATE);
        removedByPistons.add(Material.STONE_BUTTON);
        removedByPistons.add(Material.WOOD_BUTTON);
        removedByPistons.add(Material.LEVER);
        removedByPistons.add(Material.TRIPWIRE_HOOK);

        removedByPistons.add(Material.WEB);
        removedByPistons.add(Material.LONG_GRASS);
        removedByPistons.add(Material.DEAD_BUSH);
        removedByPistons.add(Material.YELLOW_FLOWER);
        removedByPistons.add(Material.DOUBLE_PLANT);
        removedByPistons.add(Material.RED_ROSE);
        removedByPistons.add(Material.BROWN_MUSHROOM);
        removedByPistons.add(Material.RED_MUSHROOM);
        removedByPistons.add(Material.TORCH);
        removedByPistons.add(Material.LADDER);

        removedByPistons.add(Material.SNOW);
        removedByPistons.add(Material.VINE);
        removedByPistons.add(Material.WATER_LILY);

        removedByPistons.add(Material.PAINTING);
        removedByPistons.add(Material.BED);
        removedByPistons.add(Material.BED_BLOCK);
        removedByPistons.add(Material.ITEM_FRAME);

        removedByPistons.add(Material.FLOWER_POT);
        removedByPistons.add(Material.SKULL);
        // PUMPKIN and MELON_BLOCK appear in no other list of this class.
        removedByPistons.add(Material.PUMPKIN);
        removedByPistons.add(Material.MELON_BLOCK);
    }
}
