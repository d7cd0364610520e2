// Stand-in for the game's block placing context: only what TNT Mania and the host use.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Level getLevel, Player getPlayer, InteractionHand getHand, ItemStack getItemInHand,
                                BlockPos getClickedPos) {
    /** The way the player looks, or north without a player. */
    public Direction getHorizontalDirection() {
        return getPlayer == null ? Direction.NORTH : getPlayer.getDirection();
    }
}
