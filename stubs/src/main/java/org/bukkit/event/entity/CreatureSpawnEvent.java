// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent extends EntitySpawnEvent {
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason spawnReason) {
        super(entity);
        this.spawnReason = spawnReason;
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) super.getEntity();
    }

    public enum SpawnReason {
        NATURAL, SPAWNER, SPAWNER_EGG, BUILD_SNOWMAN, BUILD_IRONGOLEM, BUILD_WITHER, CUSTOM
    }
}
