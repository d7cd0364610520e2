// Stand-in for the game's item lore: only what TNT Mania and the host use.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {}
