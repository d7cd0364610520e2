// Stand-in for the game's block state: only what TNT Mania and the host use.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return tag.contains().test(owner); }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!hasProperty(p)) throw new IllegalArgumentException(this + " has no " + p.getName());
        return (T) values.get(p);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (getValue(p).equals(value)) return this;
        var changed = new HashMap<>(values);
        changed.put(p, value);
        BlockState state = owner.getStateDefinition().states.get(changed);
        if (state == null) throw new IllegalArgumentException(owner + " cannot have " + p.getName() + "=" + value);
        return state;
    }

    public boolean isAir() { return owner.properties.air; }
    public boolean canBeReplaced() { return owner.properties.replaceable; }
    public boolean hasBlockEntity() { return owner.properties.hasEntity; }
    public int getLightEmission() { return owner.properties.light.applyAsInt(this); }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public float getDestroySpeed(Level level, BlockPos pos) { return owner.properties.hardness; }
    /**
     * Partial blocks get a full-block shape here, unlike the game's exact shapes.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return new VoxelShape(owner.properties.shape == 2); }
    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return owner.properties.shape == 0; }
    /**
     * The face is ignored: only full blocks count as sturdy, on every side.
     */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return owner.properties.shape == 0; }
    /**
     * Checks only the ground predicate against the block below, where the game asks the block's
     * own canSurvive.
     */
    public boolean canSurvive(Level level, BlockPos pos) { return owner.properties.ground == null || owner.properties.ground.test(level.getBlockState(pos.below())); }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, boolean moved) { owner.neighborChanged(this, level, pos, neighbor, moved); }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    @Override
    public String toString() { return BuiltInRegistries.BLOCK.getKey(owner) + (values.isEmpty() ? "" : values.toString()); }
}
