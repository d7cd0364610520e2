// Stand-in for the game's particle types: only what TNT Mania and the host use.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType CLOUD = of("cloud"), END_ROD = of("end_rod"),
            EXPLOSION_EMITTER = of("explosion_emitter"), HAPPY_VILLAGER = of("happy_villager"), HEART = of("heart"),
            LARGE_SMOKE = of("large_smoke"), NOTE = of("note"), POOF = of("poof"), PORTAL = of("portal"),
            SNOWFLAKE = of("snowflake");

    private static SimpleParticleType of(String name) { return new SimpleParticleType(name); }
}
