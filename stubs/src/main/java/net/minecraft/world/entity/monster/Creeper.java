// Stand-in for the game's creeper: only what TNT Mania and the host use.
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private static final EntityDataAccessor<Boolean> DATA_IS_POWERED = SynchedEntityData.defineId();

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
        getEntityData().define(DATA_IS_POWERED, false);
    }

    public boolean isPowered() { return getEntityData().get(DATA_IS_POWERED); }
}
