// Stand-in for the game's particle type: only what TNT Mania and the host use.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {}
