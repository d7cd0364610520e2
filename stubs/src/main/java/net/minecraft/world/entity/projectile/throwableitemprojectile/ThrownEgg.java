// Stand-in for the game's thrown egg: only what TNT Mania and the host use.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownEgg extends ThrowableItemProjectile {
    public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) { super(type, level); }

    public ThrownEgg(Level level, double x, double y, double z, ItemStack stack) { super(EntityTypes.EGG, level, x, y, z); }
}
