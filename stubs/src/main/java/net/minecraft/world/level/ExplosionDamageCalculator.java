// Stand-in for the game's explosion damage calculator: only what TNT Mania and the host use.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {}
