// Stand-in for the game's player: only what TNT Mania and the host use.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Creative players take no damage and use up nothing. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public final String name;
    public boolean creative;
    /** The last action bar message. */
    public Component overlay;

    protected Player(EntityType<? extends Player> type, Level level, String name) {
        super(type, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }
    public void sendOverlayMessage(Component message) { overlay = message; }

    @Override
    public boolean hasInfiniteMaterials() { return creative; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return !creative && super.hurtServer(level, source, amount);
    }
}
