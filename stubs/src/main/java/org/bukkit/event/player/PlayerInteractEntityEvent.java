// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    private final Entity rightClicked;
    private boolean cancelled;

    public PlayerInteractEntityEvent(Player player, Entity rightClicked) {
        super(player);
        this.rightClicked = rightClicked;
    }

    public Entity getRightClicked() {
        return rightClicked;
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
