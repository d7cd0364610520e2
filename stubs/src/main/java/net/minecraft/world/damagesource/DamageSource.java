// Stand-in for the game's damage source: only what TNT Mania and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What hurt: a kind, the entity that hit and the one to blame. */
public record DamageSource(String type, Entity getDirectEntity, Entity getEntity) {}
