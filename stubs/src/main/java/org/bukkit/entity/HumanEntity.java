// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();

    GameMode getGameMode();

    void setGameMode(GameMode mode);
}
