// Stand-in for the game's enum property: only what TNT Mania and the host use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    @SafeVarargs
    public EnumProperty(String name, T... values) { super(name, List.of(values)); }
}
