// Stand-in for the game's attributes: only what TNT Mania and the host use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> SCALE = Holder.direct(new Attribute(1, 0.0625, 16));
}
