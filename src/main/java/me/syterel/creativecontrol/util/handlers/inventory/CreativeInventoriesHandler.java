package me.syterel.creativecontrol.util.handlers.inventory;

import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;

/**
 * The class that handles the inventories of Creative GameMode players.
 */
public final class CreativeInventoriesHandler extends AbstractInventoriesHandler {

    /**
     * The specific {@link GameMode} that this class controlles.
     */
    private static final GameMode GAME_MODE = GameMode.CREATIVE;

    /**
     * The column of `creativecontrolinventories` that this handler writes.
     */
    private static final String COLUMN_NAME = "creative";

    /**
     * Creates a new data handler for Creative inventories.
     *
     * @param controlledInventories Map of the Creative inventories in the server.
     */
    public CreativeInventoriesHandler(Map<UUID, String> controlledInventories) {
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
