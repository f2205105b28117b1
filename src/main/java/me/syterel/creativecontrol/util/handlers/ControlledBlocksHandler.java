package me.syterel.creativecontrol.util.handlers;

import java.util.List;
import java.util.Map;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.sql.removal.RemoveBlocks;
import me.syterel.creativecontrol.sql.update.UpdateBlocks;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.material.Attachable;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Rails;

/**
 * The class that handles the events triggered by blocks.
 */
public final class ControlledBlocksHandler extends AbstractControlHandler<Location, Material> {

    /**
     * Creates a new ControlledBlocksHandler.
     *
     * @param controlledBlocks Map of the already existing data in the game.
     */
    public ControlledBlocksHandler(Map<Location, Material> controlledBlocks) {
        super(controlledBlocks);
    }

    /**
     * Returns whether or not a block is being controlled, based on the precense of its location.
     *
     * @param location - The unique location value of the block.
     * @return Whether or not the block is being controlled.
     */
    public boolean isControlledBlock(Location location) {
        return this.controlledItems.keySet().contains(location);
    }

    /**
     * Adds the provided block to the controlled blocks collection.
     *
     * @param location - The block's location being added.
     */
    public void addBlock(Location location) {
        // This stores the type found at the location right now, so the block must already be
        // placed when this is called.
        this.controlledItems.put(location, location.getBlock().getType());
        this.newItems.add(location);
        // Dropping a pending removal keeps a re-added location from being deleted at the next
        // removal write.
        this.removedItems.remove(location);

        // The check comes after queueing so that the key just added counts toward the threshold.
        if (this.isReadyToQuery(this.newItems)) {
            TASK_MANAGER.addTask(new UpdateBlocks());
        }
    }

    /**
     * Removes any block from the collection.
     *
     * @param location - The block's location being removed.
     */
    public void removeBlock(Location location) {
        this.controlledItems.remove(location);
        // Dropping the pending add keeps a removed location from being written back by the next
        // update.
        this.newItems.remove(location);
        this.removedItems.add(location);

        if (this.isReadyToQuery(this.removedItems)) {
            TASK_MANAGER.addTask(new RemoveBlocks());
        }
    }

    /**
     * Re-adds the block at the location with its current type and updates the database if necessary.
     *
     * @param location - The block's location being updated.
     */
    public void updateBlock(Location location) {
        // Taking out the queued entry first stops addBlock from queueing the same location a
        // second time.
        this.newItems.remove(location);
        this.addBlock(location);
    }

    /**
     * The materials that are removed when the block below them is removed.
     */
    List<Material> REMOVED_IF_ABOVE = CreativeControl.getPlugin(CreativeControl.class).getVersionList().getAbove();

    /**
     * The faces that blocks are horizontally attached off of.
     */
    BlockFace[] BLOCK_FACES = {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};

    /**
     * Removes controlled blocks that rest on or are attached to the given block.
     *
     * Ex: Torches and sloped rails.
     *
     * @param start - The block to start checking blocks from.
     */
    public void removeNecessaryBlocks(Block start) {
        Block relativeBlock = start.getRelative(BlockFace.UP);
        Location relativeLocation = relativeBlock.getLocation();

        // Only the block directly above is checked. It is cleared only if its type is in
        // REMOVED_IF_ABOVE and its location is controlled.
        if (REMOVED_IF_ABOVE.contains(relativeBlock.getType()) && this.isControlledBlock(relativeLocation)) {
            // if this starting block has a torch on or above it, remove it.
            relativeBlock.setType(Material.AIR);
            this.removeBlock(relativeBlock.getLocation());
        }

        for (BlockFace blockFace : BLOCK_FACES) {
            // check all blocks blocks around starting block, to see if any attachable blocks are facing the starting block.
            relativeBlock = start.getRelative(blockFace);
            relativeLocation = relativeBlock.getLocation();
            MaterialData relativeData = relativeBlock.getState().getData();
            if (relativeData instanceof Attachable && isControlledBlock(relativeLocation)) {
                // Stepping from the neighbour toward its attached face reaches the block it hangs
                // on. The neighbour is removed only when that block is start.
                Location attachedTo = relativeBlock.getRelative(((Attachable)relativeData).getAttachedFace()).getLocation();
                if (attachedTo.equals(start.getLocation())) {
                    // This block is facing the start block and is being controlled.
                    relativeBlock.setType(Material.AIR);
                    this.removeBlock(relativeBlock.getLocation());
                }
            } else if (relativeData instanceof Rails && isControlledBlock(relativeLocation)) {
                // Handle rail data (if they face up, they're on a slope).
                Rails rail = (Rails) relativeData;
                // A controlled sloped rail whose direction leads back to start is cleared, as
                // controlled attachables are above.
                if (rail.isOnSlope() && relativeBlock.getRelative(rail.getDirection()).getLocation().equals(start.getLocation())) {
                    relativeBlock.setType(Material.AIR);
                    this.removeBlock(relativeBlock.getLocation());
                }
            }
        }

    }

    @Override
    public void saveExistingData() {
        // On shutdown, pending keys are written even below QUERY_SIZE. Empty queues schedule
        // nothing.
        if (this.newItems.size() > 0) {
            TASK_MANAGER.addTask(new UpdateBlocks());
        }

        if (this.removedItems.size() > 0) {
            TASK_MANAGER.addTask(new RemoveBlocks());
        }

    }
}
