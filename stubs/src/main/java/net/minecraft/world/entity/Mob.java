// Stand-in for the game's mob: only what TNT Mania and the host use.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance d, EntitySpawnReason why, SpawnGroupData data) {
        return data;
    }
}
