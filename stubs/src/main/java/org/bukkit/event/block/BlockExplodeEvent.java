// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockExplodeEvent extends BlockEvent implements Cancellable {
    private final List<Block> blockList;
    private boolean cancelled;

    public BlockExplodeEvent(Block block, List<Block> blockList) {
        super(block);
        this.blockList = blockList;
    }

    public List<Block> getBlockList() {
        return blockList;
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
