// Stand-in for the game's sound event: only what TNT Mania and the host use.
package net.minecraft.sounds;

public record SoundEvent(String name) {}
