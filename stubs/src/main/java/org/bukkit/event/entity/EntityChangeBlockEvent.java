// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's event, this stub takes and keeps no data byte alongside the new material.
 */
public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {
    private final Block block;
    private final Material to;
    private boolean cancelled;

    public EntityChangeBlockEvent(Entity entity, Block block, Material to) {
        super(entity);
        this.block = block;
        this.to = to;
    }

    public Block getBlock() {
        return block;
    }

    public Material getTo() {
        return to;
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
