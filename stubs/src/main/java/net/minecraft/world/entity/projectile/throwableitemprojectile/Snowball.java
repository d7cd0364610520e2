// Stand-in for the game's snowball: only what TNT Mania and the host use.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }

    public Snowball(Level level, double x, double y, double z, ItemStack stack) { super(EntityTypes.SNOWBALL, level, x, y, z); }
}
