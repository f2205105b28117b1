// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerArmorStandManipulateEvent extends PlayerEvent implements Cancellable {
    private boolean cancelled;

    public PlayerArmorStandManipulateEvent(Player player) {
        super(player);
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
