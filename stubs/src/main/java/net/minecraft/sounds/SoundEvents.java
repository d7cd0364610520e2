// Stand-in for the game's sound events: only what TNT Mania and the host use.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    /**
     * These names are short labels, not the game's sound ids such as entity.tnt.primed.
     */
    public static final SoundEvent TNT_PRIMED = of("tnt_primed"), GENERIC_EXTINGUISH_FIRE = of("extinguish_fire"),
            CREEPER_PRIMED = of("creeper_primed"), WITHER_SPAWN = of("wither_spawn"), GLASS_BREAK = of("glass_break"),
            FIRECHARGE_USE = of("firecharge_use"), ENDERMAN_TELEPORT = of("enderman_teleport"), BUCKET_EMPTY = of("bucket_empty"),
            EXPERIENCE_ORB_PICKUP = of("orb_pickup"), PLAYER_LEVELUP = of("player_levelup");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("explode")), AMBIENT_CAVE = Holder.direct(of("ambient_cave"));

    private static SoundEvent of(String name) { return new SoundEvent(name); }
}
