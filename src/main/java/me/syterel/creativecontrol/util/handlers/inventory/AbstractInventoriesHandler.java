package me.syterel.creativecontrol.util.handlers.inventory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.sql.update.UpdateInventories;
import me.syterel.creativecontrol.util.handlers.AbstractControlHandler;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

/**
 * The abstract class that holds the duplicate methods for the inventory data handlers.
 */
public abstract class AbstractInventoriesHandler extends AbstractControlHandler<UUID, String> {

    /**
     * Creates a new data handler for the appropriate game modes.
     *
     * @param controlledInventories Map of the already existing data in the game.
     */
    protected AbstractInventoriesHandler(Map<UUID, String> controlledInventories) {
        super(controlledInventories);
    }

    /**
     * Returns the specific Game Mode the extending class is designated to suit.
     *
     * @return {@link GameMode} designated to class.
     */
    public abstract GameMode getGameMode();

    /**
     * Returns the name of the column of `creativecontrolinventories` that holds this game mode's
     * inventories.
     *
     * @return Column designated to holding data from this class.
     */
    public abstract String getColumnName();

    /**
     * Stores the encoded inventory of the player and queues it for saving.
     *
     * @param uuid      UUID of the target player.
     * @param inventory Inventory of the target player.
     */
    public void addInventory(UUID uuid, Inventory inventory) {
        // If encoding fails, encodeInventory returns null. Nothing is stored or queued then, so
        // the player's last saved inventory stays, and no null reaches the database.
        final String encoded = encodeInventory(inventory);
        if (encoded == null) {
            return;
        }
        this.controlledItems.put(uuid, encoded);

        // Removing before adding keeps at most one queued entry per player and moves it to the
        // back of the queue.
        this.newItems.remove(uuid);
        this.newItems.add(uuid);

        if (this.isReadyToQuery(this.newItems)) {
            // The handler passes itself so the update task can reach this handler's data and column
            // name.
            TASK_MANAGER.addTask(new UpdateInventories(this));
        }

    }

    /**
     * Updates the inventory of a player in the game from the database.
     *
     * @param player The source of the inventory being loaded from the database.
     */
    public void updatePlayerInventory(Player player) {
        final UUID uuid = player.getUniqueId();
        final String stringedContents = controlledItems.get(uuid);
        // A missing or empty stored string gives 36 empty slots. A string that fails to decode
        // gives null, and the inventory is left as it is.
        ItemStack[] contents = stringedContents == null || stringedContents.isEmpty() ? new ItemStack[36] : decodeInventory(stringedContents);
        if (contents != null) {
            player.getInventory().setContents(contents);
        }
    }

    /**
     * Converts an inventory to a Base64 encoded string.
     *
     * @param inventory Inventory being encoded.
     * @return Base64 encoded inventory contents.
     */
    private String encodeInventory(Inventory inventory) {
        // The cloned array keeps the length and slots fixed while they are written.
        final ItemStack[] contents = inventory.getContents().clone();

        try {
            try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                try (BukkitObjectOutputStream bukkitOs = new BukkitObjectOutputStream(os)) {
                    // Save every item in the contents of the inventory.
                    bukkitOs.writeInt(contents.length);
                    for (int i = 0; i < contents.length; i++) {
                        bukkitOs.writeObject(contents[i]);
                    }
                    // Closing flushes the buffered data into the byte stream.
                    bukkitOs.close();
                    // The bytes are read only after close, so all buffered output is included.
                    return String.valueOf(Base64Coder.encode(os.toByteArray()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This is reached only when writing or encoding threw.
        return null;
    }

    /**
     * Converts a Base64 encoded String back to an ItemStack[].
     *
     * @param string Base64 encoded contents of an inventory.
     * @return ItemStack[] array of the contents in the inventory.
     */
    private ItemStack[] decodeInventory(String string) {
        // This logs at severe level on every decode.
        CreativeControl.getPlugin(CreativeControl.class).getLogger().severe("Entered.");
        try {
            // Try loading from data.
            try (ByteArrayInputStream is = new ByteArrayInputStream(Base64Coder.decode(string))) {
                try (BukkitObjectInputStream bukkitIs = new BukkitObjectInputStream(is)) {
                    // The count written first sizes the array. For example, a count of 41 is
                    // followed by 41 objects.
                    int inventorySize = bukkitIs.readInt();
                    ItemStack[] contents = new ItemStack[inventorySize];
                    for (int i = 0; i < contents.length; i++) {
                        contents[i] = (ItemStack) bukkitIs.readObject();
                    }
                    return contents;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only when decoding or reading threw.
        return null;
    }

    @Override
    public void saveExistingData() {
        // Only pending adds and updates are written here. This handler never fills removedItems.
        if (this.newItems.size() > 0) {
            TASK_MANAGER.addTask(new UpdateInventories(this));
        }

    }
}
