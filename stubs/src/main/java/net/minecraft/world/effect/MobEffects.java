// Stand-in for the game's mob effects: only what TNT Mania and the host use.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class MobEffects {
    static {
        for (String name : ("speed slowness haste mining_fatigue strength instant_health instant_damage jump_boost nausea"
                + " regeneration resistance fire_resistance water_breathing invisibility blindness night_vision hunger"
                + " weakness poison wither health_boost absorption saturation glowing levitation luck unluck slow_falling"
                + " conduit_power dolphins_grace bad_omen hero_of_the_village darkness").split(" ")) {
            boolean instant = name.startsWith("instant_") || name.equals("saturation");
            Registry.register(BuiltInRegistries.MOB_EFFECT,
                    ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace(name)), new MobEffect(name, instant));
        }
    }

    /** Host: loads this class, registering every vanilla effect. */
    public static void bootstrap() {}

}
