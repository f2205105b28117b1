// Stand-in Minecraft server (not a real one): a player with a game mode, permissions, an inventory and
// the messages he was told.
package org.bukkit.standin.v1_11_R1;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

public final class StandInPlayer extends StandInEntity.Living implements Player {
    private final StandInServer server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final StandInInventory inventory = new StandInInventory("container.inventory", 41);
    private GameMode gameMode;
    private boolean op;

    /** The UUID follows from the name, as for an offline-mode server, so it is the same after a restart. */
    StandInPlayer(StandInServer server, String name, Location location) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.server = server;
        this.name = name;
        this.gameMode = server.getDefaultGameMode();
    }

    static String stripColors(String message) {
        return message == null ? null : message.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        String plain = stripColors(message);
        messages.add(plain);
        System.out.println("[to " + name + "] " + plain);
    }

    /** What the player was told, without colours. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    /** Grants a permission node, as a permissions plug-in of the server would. */
    public void grant(String node) {
        permissions.add(node);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public StandInInventory getInventory() {
        return inventory;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    /** Fires the change event and applies the mode unless a handler cancels it. */
    @Override
    public void setGameMode(GameMode mode) {
        if (mode == gameMode) return;
        PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) gameMode = mode;
    }

    @Override
    public void chat(String message) {
        if (!message.startsWith("/")) return;
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) server.dispatchCommand(this, message.substring(1));
    }
}
