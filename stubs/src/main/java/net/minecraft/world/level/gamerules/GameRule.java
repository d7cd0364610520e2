// Stand-in for the game's game rule: only what TNT Mania and the host use.
package net.minecraft.world.level.gamerules;

public final class GameRule<T> {
    private final T defaultValue;

    GameRule(T defaultValue) { this.defaultValue = defaultValue; }

    public T defaultValue() { return defaultValue; }
}
