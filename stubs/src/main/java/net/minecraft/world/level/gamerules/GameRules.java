// Stand-in for the game's game rules: only what TNT Mania and the host use.
package net.minecraft.world.level.gamerules;

import java.util.*;

import net.minecraft.server.MinecraftServer;

public final class GameRules {
    public static final GameRule<Boolean> TNT_EXPLODES = new GameRule<>(true);
    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }

    public <T> void set(GameRule<T> rule, T value, MinecraftServer server) { values.put(rule, value); }
}
