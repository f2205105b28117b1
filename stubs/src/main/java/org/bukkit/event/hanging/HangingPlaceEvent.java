// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.hanging;

import org.bukkit.block.Block;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Carries no block face, unlike Bukkit's event, whose getBlockFace gives the face clicked.
 */
public class HangingPlaceEvent extends HangingEvent implements Cancellable {
    private final Player player;
    private final Block block;
    private boolean cancelled;

    public HangingPlaceEvent(Hanging entity, Player player, Block block) {
        super(entity);
        this.player = player;
        this.block = block;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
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
