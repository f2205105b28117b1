package me.syterel.creativecontrol.util.handlers.inventory;

import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;

/**
 * The class that handles the inventories of Spectator GameMode players.
 */
public final class SpectatorInventoriesHandler extends AbstractInventoriesHandler {

    /**
     * The specific {@link GameMode} that this class controlles.
     */
    private static final GameMode GAME_MODE = GameMode.SPECTATOR;

    /**
     * The column of `creativecontrolinventories` that this handler writes.
     */
    private static final String COLUMN_NAME = "spectator";

    /**
     * Creates a new data handler for Spectator inventories.
     *
     * @param controlledInventories Map of the Spectator inventories in the server.
     */
    public SpectatorInventoriesHandler(Map<UUID, String> controlledInventories) {
        // The map is used as-is and holds encoded inventories keyed by player UUID.
        super(controlledInventories);
    }

    @Override
    public final GameMode getGameMode() {
        // The inventories kept by this handler belong to this game mode.
        return GAME_MODE;
    }

    @Override
    public final String getColumnName() {
        // This name selects the column. Each inventory handler returns its own name, so their data
        // stays in separate columns.
        return COLUMN_NAME;
    }

}
