package me.syterel.creativecontrol.util.lists;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * The constructor fills nothing. A setup method must run before its list has entries, and running
 * it twice adds duplicates.
 */
public abstract class AbstractList {

    protected final List<Material> willBreak = new ArrayList<>();
    protected final List<Material> above = new ArrayList<>();
    protected final List<Material> list = new ArrayList<>();

    protected AbstractList() {}

    protected abstract void setupWillBreak();

    protected abstract void setupAbove();

    protected abstract void setupList();

    /**
     * These getters return the backing lists themselves, so changes made by callers persist.
     */
    public final List<Material> getWillBreak() {
        return willBreak;
    }

    public final List<Material> getAbove() {
        return above;
    }

    public final List<Material> getList() {
        return list;
    }
}
