// Stand-in for the game's block: only what TNT Mania and the host use.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Block that takes its states, strength and shape kind from Properties; unlike the game,
 * updateFromNeighbourShapes reshapes only fences, panes and bars.
 */
public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_ALL = 3, UPDATE_KNOWN_SHAPE = 16,
        UPDATE_SKIP_ON_PLACE = 512;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        var builder = new StateDefinition.Builder<Block, BlockState>(this).add(properties.states);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultState = state; }
    public final BlockState defaultBlockState() { return defaultState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public Item asItem() { return Item.byBlock(this); }
    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
    public String getDescriptionId() { return "block." + properties.id.identifier().toString().replace(':', '.'); }
    public float getExplosionResistance() { return properties.resistance; }
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
    public void wasExploded(ServerLevel level, BlockPos pos, Explosion explosion) {}

    /**
     * The game's loot tables may need a tool or give several items; here a block gives one of its
     * item, or nothing without one.
     */
    protected List<ItemStack> drops(BlockState state) { return asItem() == Items.AIR ? List.of() : List.of(new ItemStack(asItem())); }

    public static List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity) { return state.getBlock().drops(state); }

    public static void dropResources(BlockState state, Level level, BlockPos pos) { dropResources(state, level, pos, null); }

    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity) {
        for (ItemStack stack : getDrops(state, level, pos, blockEntity))
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    /** Fences, panes and bars join full blocks and their own kind beside them. */
    public static BlockState updateFromNeighbourShapes(BlockState state, Level level, BlockPos pos) {
        int kind = state.getBlock().properties.link;
        if (kind == 0 || !state.hasProperty(BlockStateProperties.NORTH)) return state;
        List<Property<Boolean>> sides = List.of(BlockStateProperties.NORTH, BlockStateProperties.SOUTH, BlockStateProperties.WEST, BlockStateProperties.EAST);
        for (int i = 0; i < 4; i++) {
            BlockPos next = pos.relative(Direction.values()[i + 2]);
            BlockState there = level.getBlockState(next);
            state = state.setValue(sides.get(i), there.getBlock().properties.link == kind || there.isCollisionShapeFullBlock(level, next));
        }
        return state;
    }
}
