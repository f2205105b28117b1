/*
 * Keeps three version-specific Material lists: a subclass supplies their entries by overriding the
 * three setup methods, and callers read them through the final getters, which hand back the lists
 * themselves.
 */
package me.syterel.creativecontrol.util.lists;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * The constructor fills the three lists through the setup methods. Running a setup method again
 * adds duplicates.
 */
public abstract class AbstractList {

    protected final List<Material> willBreak = new ArrayList<>();
    protected final List<Material> above = new ArrayList<>();
    protected final List<Material> removedByPistons = new ArrayList<>();

    /**
     * The overridden setup methods run here, before any subclass field initializers, so an
     * override may use only these inherited lists.
     */
    protected AbstractList() {
        setupWillBreak();
        setupAbove();
        setupRemovedByPistons();
    }

    protected abstract void setupWillBreak();

    protected abstract void setupAbove();

    protected abstract void setupRemovedByPistons();

    public final List<Material> getWillBreak() {
        return willBreak;
    }

    public final List<Material> getAbove() {
        return above;
    }

    public final List<Material> getRemovedByPistons() {
        return removedByPistons;
    }
}
