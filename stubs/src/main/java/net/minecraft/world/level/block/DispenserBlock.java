// Stand-in for the game's dispenser: only what TNT Mania and the host use.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.dispenser.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/** When a signal arrives (TRIGGERED remembers it), hands its first item to that item's behaviour. */
public class DispenserBlock extends Block {
    /**
     * Dispenser that, unlike the game's, fires as soon as power arrives instead of after a
     * four-tick delay, and always uses the first non-empty slot rather than a random one.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    private static final Map<Item, DispenseItemBehavior> BEHAVIORS = new IdentityHashMap<>();

    public DispenserBlock(Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, BlockStateProperties.TRIGGERED); }

    public static void registerBehavior(Item item, DispenseItemBehavior behavior) { BEHAVIORS.put(item, behavior); }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, boolean moved) {
        boolean powered = level.hasNeighborSignal(pos);
        if (powered == state.getValue(BlockStateProperties.TRIGGERED)) return;
        level.setBlock(pos, state.setValue(BlockStateProperties.TRIGGERED, powered), UPDATE_CLIENTS);
        if (!powered || !(level instanceof ServerLevel server)) return;
        List<ItemStack> items = level.getBlockEntity(pos).items;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) continue;
            var behavior = BEHAVIORS.getOrDefault(stack.getItem(), new DefaultDispenseItemBehavior());
            items.set(i, behavior.dispense(new BlockSource(server, pos, state, level.getBlockEntity(pos)), stack));
            return;
        }
    }
}
