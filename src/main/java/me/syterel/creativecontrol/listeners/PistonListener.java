/*
 * Keeps the plug-in's record of controlled blocks in step with piston movement in worlds that are
 * not excluded. Both handlers share one flow: check a config flag and whether the event was
 * cancelled, check the world, then walk every block the piston moves. A controlled block whose
 * material is on the removed-by-pistons list loses its record and is set to AIR. Any other
 * controlled block has the location one step along the piston's direction passed to updateBlock.
 */
package me.syterel.creativecontrol.listeners;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;

/**
 * The removed-by-pistons list is fetched once, when the field is initialised at construction, and
 * each event reuses that same reference.
 */
public final class PistonListener extends AbstractListener {

	/**
	 * Stores a list of Material for controlled blocks that are removed instead of moved by pistons
	 */
	private final List<Material> removedByPistons = PLUGIN.getVersionList().getRemovedByPistons();

	/**
	 * Handles event when a piston extends
	 * 
	 * @param event The originating BlockPistonExtendEvent
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPistonExtend(BlockPistonExtendEvent event) {
		// This handler runs at MONITOR priority, after other handlers, as the retract handler does.
		// A piston that another plug-in stopped moves nothing, so its records stay as they are.
		if (!isEnabled("PistonExtend") || event.isCancelled()) {
			return;
		}
		// The world is matched by name, and this check only runs after the flag and cancellation
		// check has passed.
		if (PLUGIN.isWorldExcluded(event.getBlock().getLocation().getWorld().getName())) {
			return;
		}
		// Each case repeats the same loop; the only difference is which single coordinate is moved
		// by one and in which sign.
		switch (event.getDirection()) {
		// SOUTH adds one to Z, so a block at (3, 70, -8) is passed on as (3, 70, -7).
		case SOUTH:
			// Each block is tested at its current location, before any shift, and blocks with no
			// record are skipped untouched.
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					// Matching is by the block's current type; the record is dropped and the block
					// becomes AIR, and continue skips updateBlock so no record is made at the next
					// position.
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					// updateBlock receives only the neighbouring location one step along the
					// direction; the block's original location is not passed to it.
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ() + 1));
				}
			}
			break;
		// NORTH subtracts one from Z, so (3, 70, -8) becomes (3, 70, -9).
		case NORTH:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ() - 1));
				}
			}
			break;
		// EAST adds one to X, so a block at (10, 64, 5) is passed on as (11, 64, 5).
		case EAST:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX() + 1, loc.getY(), loc.getZ()));
				}
			}
			break;
		// WEST subtracts one from X, so (10, 64, 5) becomes (9, 64, 5).
		case WEST:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX() - 1, loc.getY(), loc.getZ()));
				}
			}
			break;
		// UP adds one to Y, so (0, 63, 0) becomes (0, 64, 0).
		case UP:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX(), loc.getY() + 1, loc.getZ()));
				}
			}
			break;
		// DOWN subtracts one from Y, so (0, 63, 0) becomes (0, 62, 0).
		case DOWN:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX(), loc.getY() - 1, loc.getZ()));
				}
			}
			break;
		// Any other BlockFace value falls through here, and no records or blocks are changed.
		default:
			break;
		}
	}

	/**
	 * Handles event when a piston retracts
	 * 
	 * @param event The originating BlockPistonRetractEvent
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPistonRetract(BlockPistonRetractEvent event) {
		// The checks match the extend handler but use the "PistonRetract" flag, so each direction
		// of piston motion can be turned off on its own.
		if (!isEnabled("PistonRetract") || event.isCancelled()) {
			return;
		}
		if (PLUGIN.isWorldExcluded(event.getBlock().getLocation().getWorld().getName())) {
			return;
		}
		// Offsets follow event.getDirection() with the same sign for each face as in the extend
		// handler, so SOUTH here also adds one to Z.
		switch (event.getDirection()) {
		case SOUTH:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					// As when extending, a listed material is removed instead of shifted, and its
					// block is set to AIR.
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ() + 1));
				}
			}
			break;
		case NORTH:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ() - 1));
				}
			}
			break;
		case EAST:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX() + 1, loc.getY(), loc.getZ()));
				}
			}
			break;
		case WEST:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX() - 1, loc.getY(), loc.getZ()));
				}
			}
			break;
		case UP:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX(), loc.getY() + 1, loc.getZ()));
				}
			}
			break;
		case DOWN:
			for (Block block : event.getBlocks()) {
				Location loc = block.getLocation();
				if (PLUGIN.getControlledBlocksHandler().isControlledBlock(loc)) {
					if (removedByPistons.contains(block.getType())) {
						PLUGIN.getControlledBlocksHandler().removeBlock(loc);
						block.setType(Material.AIR);
						continue;
					}
					PLUGIN.getControlledBlocksHandler()
							.updateBlock(new Location(loc.getWorld(), loc.getX(), loc.getY() - 1, loc.getZ()));
				}
			}
			break;
		// Faces other than the six handled above leave every record unchanged.
		default:
			break;
		}
	}
}
