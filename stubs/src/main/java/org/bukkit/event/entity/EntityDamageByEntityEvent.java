// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageByEntityEvent extends EntityEvent implements Cancellable {
    private final Entity damager;
    private boolean cancelled;

    public EntityDamageByEntityEvent(Entity entity, Entity damager) {
        super(entity);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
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
