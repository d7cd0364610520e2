// Stand-in for the game's server player: only what TNT Mania and the host use.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.*;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;

public class ServerPlayer extends Player {
    private static final Set<ResourceKey<?>> MISSING = Collections.synchronizedSet(new HashSet<>());
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** Every recipe this player was given. */
    public final Set<ResourceKey<Recipe<?>>> recipes = new LinkedHashSet<>();
    private boolean disconnected;

    public ServerPlayer(ServerLevel level, String name) { super(EntityTypes.PLAYER, level, name); }

    public boolean hasDisconnected() { return disconnected; }

    public void disconnect() {
        disconnected = true;
        discard();
    }

    /** Recipes are looked up at data/<namespace>/recipe/<path>.json on the class path; a missing one is logged once. */
    public void awardRecipesByKey(Collection<ResourceKey<Recipe<?>>> keys) {
        for (ResourceKey<Recipe<?>> key : keys) {
            var id = key.identifier();
            if (getClass().getClassLoader().getResource("data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json") == null
                    && MISSING.add(key)) org.slf4j.LoggerFactory.getLogger("Recipes").warn("Unknown recipe {}", id);
            recipes.add(key);
        }
    }

    /** Host: places the held block into pos as a click would; one item is used up unless creative. */
    public boolean placeBlock(BlockPos pos) {
        ItemStack stack = getMainHandItem();
        if (!(stack.getItem() instanceof BlockItem item)) return false;
        Block block = item.getBlock();
        BlockState state = block.getStateForPlacement(new BlockPlaceContext(level(), this, InteractionHand.MAIN_HAND, stack, pos));
        if (state == null || !level().setBlock(pos, state, Block.UPDATE_ALL)) return false;
        block.setPlacedBy(level(), pos, state, this, stack);
        stack.consume(1, this);
        return true;
    }

    /** Host: uses the held item on the block at pos. */
    public InteractionResult useItemOn(BlockPos pos) {
        return level().getBlockState(pos).useItemOn(getMainHandItem(), level(), this, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
