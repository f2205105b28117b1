// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Holds no item stack for the hand, unlike Bukkit, where it extends PlayerBucketEvent with
 * getItemStack and setItemStack.
 */
public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {
    private final Block blockClicked;
    private final BlockFace blockFace;
    private final Material bucket;
    private boolean cancelled;

    public PlayerBucketEmptyEvent(Player player, Block blockClicked, BlockFace blockFace, Material bucket) {
        super(player);
        this.blockClicked = blockClicked;
        this.blockFace = blockFace;
        this.bucket = bucket;
    }

    public Block getBlockClicked() {
        return blockClicked;
    }

    public BlockFace getBlockFace() {
        return blockFace;
    }

    public Material getBucket() {
        return bucket;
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
