// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;

public class HangingBreakByEntityEvent extends HangingBreakEvent {
    private final Entity remover;

    public HangingBreakByEntityEvent(Hanging entity, Entity remover) {
        super(entity);
        this.remover = remover;
    }

    public Entity getRemover() {
        return remover;
    }
}
