// Stand-in for the game's attribute: only what TNT Mania and the host use.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(double defaultValue, double min, double max) {}
