// Stand-in for the game's block entity: only what TNT Mania and the host use.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class BlockEntity {
    public final List<ItemStack> items = new ArrayList<>();
}
