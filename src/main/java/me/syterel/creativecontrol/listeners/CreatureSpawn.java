package me.syterel.creativecontrol.listeners;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

/**
 * Keeps golems and withers built by creative players from spawning.
 */
public final class CreatureSpawn extends AbstractListener {

    /**
     * Creative players who placed a pumpkin, and who placed a wither skull. BlockListener fills them;
     * a player leaves when the creature he built is stopped.
     */
    static final Set<Player> pumpkin = new HashSet<>();
    static final Set<Player> wither = new HashSet<>();

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        if (!isEnabled("CreatureSpawn")) return;
        if (PLUGIN.isWorldExcluded(event.getLocation().getWorld().getName())) return;

        Set<Player> builders;
        if (event.getSpawnReason() == SpawnReason.BUILD_SNOWMAN || event.getSpawnReason() == SpawnReason.BUILD_IRONGOLEM) {
            builders = pumpkin;
        } else if (event.getSpawnReason() == SpawnReason.BUILD_WITHER) {
            builders = wither;
        } else {
            return;
        }

        // The builder is a listed player within 7 blocks on each axis: 5 blocks of reach, and the head
        // sits 2 above where the creature spawns.
        for (Entity nearby : event.getEntity().getNearbyEntities(7, 7, 7)) {
            if (nearby instanceof Player && builders.remove(nearby)) {
                event.setCancelled(true);
                return;
            }
        }
    }
}
