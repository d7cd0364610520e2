// Stand-in for the game's damage sources: only what TNT Mania and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public final class DamageSources {
    public DamageSource explosion(Entity source, Entity attacker) {
        return new DamageSource(attacker != null ? "explosion.player" : "explosion", source, attacker);
    }
}
