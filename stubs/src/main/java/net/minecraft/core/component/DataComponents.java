// Stand-in for the game's data components: only what TNT Mania and the host use.
package net.minecraft.core.component;

import net.minecraft.world.item.component.*;

public final class DataComponents {
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>();
    public static final DataComponentType<Fireworks> FIREWORKS = new DataComponentType<>();
}
