// Stand-in for the game's crop block: only what TNT Mania and the host use.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Crop grown by bone meal whose drops come straight from its produce list instead of the game's
 * loot table, so a ripe crop never yields extra seeds.
 */
public class CropBlock extends Block implements BonemealableBlock {
    /** Item names: ripe it drops them all, unripe the last. */
    private final List<String> produce;

    public CropBlock(Properties properties, String produce) {
        super(properties);
        this.produce = List.of(produce.split(","));
    }

    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(BlockStateProperties.AGE_7, Math.min(age, 7)); }
    public boolean isMaxAge(BlockState state) { return state.getValue(BlockStateProperties.AGE_7) == 7; }

    @Override
    public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state) { return !isMaxAge(state); }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.setBlock(pos, getStateForAge(state.getValue(BlockStateProperties.AGE_7) + 2 + random.nextInt(4)), UPDATE_CLIENTS);
    }

    @Override
    protected List<ItemStack> drops(BlockState state) {
        List<ItemStack> out = new ArrayList<>();
        for (String name : isMaxAge(state) ? produce : produce.subList(produce.size() - 1, produce.size()))
            BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace(name)).ifPresent(item -> out.add(new ItemStack(item)));
        return out;
    }
}
