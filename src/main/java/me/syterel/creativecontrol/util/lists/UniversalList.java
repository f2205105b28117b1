/*
 * Builds four fixed Material lists that do not vary by version, each filled by a private setup
 * method that the constructor runs once. The class is final, so unlike AbstractList its contents
 * cannot be changed by overriding.
 */
package me.syterel.creativecontrol.util.lists;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * Like AbstractList, this constructor fills its lists, all four. The getters return the backing lists
 * themselves.
 */
public final class UniversalList {

    private final List<Material> willReplace = new ArrayList<>();
    private final List<Material> minecarts = new ArrayList<>();
    private final List<Material> records = new ArrayList<>();
    private final List<Material> seeds = new ArrayList<>();

    public UniversalList() {
        setupWillReplace();
        setupMinecarts();
        setupRecords();
        setupSeeds();
    }

    /**
     * Same five materials, in the same order, that List_1_7.setupAbove appends after its blank
     * line.
     */
    private void setupWillReplace() {
        willReplace.add(Material.VINE);
        willReplace.add(Material.SNOW);
        willReplace.add(Material.DEAD_BUSH);
        willReplace.add(Material.LONG_GRASS);
        willReplace.add(Material.DOUBLE_PLANT);
    }

    /**
     * Six entries, the plain MINECART and its five variants.
     */
    private void setupMinecarts() {
        minecarts.add(Material.MINECART);
        minecarts.add(Material.COMMAND_MINECART);
        minecarts.add(Material.EXPLOSIVE_MINECART);
        minecarts.add(Material.HOPPER_MINECART);
        minecarts.add(Material.POWERED_MINECART);
        minecarts.add(Material.STORAGE_MINECART);
    }

    /**
     * Twelve entries: RECORD_3 through RECORD_12 plus the two named discs.
     */
    private void setupRecords() {
        records.add(Material.RECORD_3);
        records.add(Material.RECORD_4);
        records.add(Material.RECORD_5);
        records.add(Material.RECORD_6);
        records.add(Material.RECORD_7);
        records.add(Material.RECORD_8);
        records.add(Material.RECORD_9);
        records.add(Material.RECORD_10);
        records.add(Material.RECORD_11);
        records.add(Material.RECORD_12);
        records.add(Material.GOLD_RECORD);
        records.add(Material.GREEN_RECORD);
    }

    /**
     * POTATO_ITEM and CARROT_ITEM are the item constants, not the crop blocks, so this list
     * matches the planted item rather than the crop block.
     */
    private void setupSeeds() {
        seeds.add(Material.PUMPKIN_SEEDS);
        seeds.add(Material.MELON_SEEDS);
        seeds.add(Material.POTATO_ITEM);
        seeds.add(Material.CARROT_ITEM);
        seeds.add(Material.SEEDS);
        // On a server whose Material has no BEETROOT_SEEDS, this lookup throws NoSuchFieldError,
        // which is swallowed, and seeds keeps the five entries above.
        try {
            seeds.add(Material.BEETROOT_SEEDS);
        } catch (NoSuchFieldError ignore) {
        }
    }

    /**
     * Callers receive the same list each time, so an add or remove by one caller is seen by every
     * later caller.
     */
    public List<Material> getWillReplace() {
        return willReplace;
    }

    public List<Material> getMinecarts() {
        return minecarts;
    }

    public List<Material> getRecords() {
        return records;
    }

    public List<Material> getSeeds() {
        return seeds;
    }
}
