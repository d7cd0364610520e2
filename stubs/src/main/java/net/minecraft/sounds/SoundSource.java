// Stand-in for the game's sound category: only what TNT Mania and the host use.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS }
