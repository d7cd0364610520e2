// Stand-in for the game's block behaviour: only what TNT Mania and the host use.
package net.minecraft.world.level.block.state;

import java.util.function.*;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {}

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, boolean moved) {}

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected FluidState getFluidState(BlockState s) {
        // Base method gives water for waterlogged=true; the game's base always gives the empty
        // fluid, and waterlogged blocks override it.
        return s.hasProperty(BlockStateProperties.WATERLOGGED) && s.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER : Fluids.EMPTY;
    }

    public interface StatePredicate {
        boolean test(BlockState state, Level level, BlockPos pos);
    }

    /** The fields are the stand-in's settings, set by Blocks. */
    public static class Properties {
        public float hardness, resistance;
        /** shape: 0 full, 1 partial, 2 none. link: fences 1, panes and bars 2. */
        public int shape, link;
        public boolean air, replaceable, hasEntity;
        public ToIntFunction<BlockState> light = s -> 0;
        /** What it must stand on, or null. */
        public Predicate<BlockState> ground;
        public ResourceKey<Block> id;
        public Property<?>[] states = {};

        public static Properties of() { return new Properties(); }
        /**
         * This and the next three setters drop their argument; the game's Properties keep each
         * setting.
         */
        public Properties mapColor(MapColor color) { return this; }
        public Properties sound(SoundType sound) { return this; }
        public Properties ignitedByLava() { return this; }
        public Properties isRedstoneConductor(StatePredicate conductor) { return this; }
        public Properties instabreak() { return strength(0, 0); }

        public Properties strength(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }
    }
}
