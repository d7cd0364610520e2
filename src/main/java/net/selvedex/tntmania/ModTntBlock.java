package net.selvedex.tntmania;

import net.selvedex.tntmania.catalog.TntType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block of one kind of TNT. It is lit as vanilla TNT is, and the primed TNT carries this
 * block's state, so {@link Effects#detonate} knows which kind goes off.
 */
public class ModTntBlock extends Block {
    /** The way the placing player looked; missiles fly and fills run along it. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public final TntType type;

    public ModTntBlock(TntType type, Properties properties) {
        super(properties);
        this.type = type;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        Fill.placed(level, pos, state, placer);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        if (!old.is(state.getBlock()) && level.hasNeighborSignal(pos)) light(level, pos, state, null);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, boolean moved) {
        if (level.hasNeighborSignal(pos)) light(level, pos, state, null);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(Items.FLINT_AND_STEEL) && !stack.is(Items.FIRE_CHARGE)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (light(level, pos, state, player)) {
            // flint and steel wears, a fire charge is used up; neither in creative
            if (stack.is(Items.FLINT_AND_STEEL)) stack.hurtAndBreak(1, player, hand);
            else stack.consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void wasExploded(ServerLevel level, BlockPos pos, Explosion explosion) {
        BlockState state = level.getBlockState(pos);
        prime(level, pos, state.is(this) ? state : defaultBlockState(), explosion.getIndirectSourceEntity(), true);
    }

    /** Removes the block and primes it; false where nothing was primed. */
    private static boolean light(Level level, BlockPos pos, BlockState state, LivingEntity owner) {
        if (prime(level, pos, state, owner, false) == null) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return true;
    }

    /**
     * Spawns the primed TNT for {@code state} at {@code pos}: the row's fuse, or a short random one
     * when an explosion lit it. Null on the client, for a state of another block, or while TNT
     * does not explode.
     */
    public static PrimedTnt prime(Level level, BlockPos pos, BlockState state, LivingEntity owner, boolean byExplosion) {
        if (!(level instanceof ServerLevel server) || !(state.getBlock() instanceof ModTntBlock block)
                || !server.getGameRules().get(GameRules.TNT_EXPLODES)) return null;
        int fuse = block.type.fuse();
        if (byExplosion) fuse = Math.max(1, fuse / 8 + level.getRandom().nextInt(Math.max(1, fuse / 4)));
        PrimedTnt tnt = lit(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state, owner, fuse);
        Flight.launch(tnt, block.type, state);
        level.addFreshEntity(tnt);
        level.playSound(null, tnt.getX(), tnt.getY(), tnt.getZ(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0f, 1.0f);
        return tnt;
    }

    /** A primed TNT carrying {@code state}, its owner and fuse, not yet added to the level. */
    public static PrimedTnt lit(Level level, double x, double y, double z, BlockState state, LivingEntity owner, int fuse) {
        PrimedTnt tnt = new PrimedTnt(level, x, y, z, owner);
        tnt.setFuse(fuse);
        tnt.setBlockState(state);
        return tnt;
    }
}
