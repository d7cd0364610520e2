// Stand-in for the game's arrow: only what TNT Mania and the host use.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    public Arrow(Level level, double x, double y, double z, ItemStack pickup, ItemStack weapon) {
        this(EntityTypes.ARROW, level);
        setPos(x, y, z);
    }
}
