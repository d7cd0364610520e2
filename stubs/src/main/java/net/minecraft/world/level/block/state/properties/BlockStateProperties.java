// Stand-in for the game's block state properties: only what TNT Mania and the host use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final EnumProperty<Direction> HORIZONTAL_FACING = new EnumProperty<>("facing", Direction.NORTH, Direction.SOUTH,
            Direction.WEST, Direction.EAST), FACING = new EnumProperty<>("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST,
            Direction.EAST, Direction.UP, Direction.DOWN);
    public static final Property<Boolean> WATERLOGGED = bool("waterlogged"), POWERED = bool("powered"), PERSISTENT = bool("persistent"),
            TRIGGERED = bool("triggered"), NORTH = bool("north"), EAST = bool("east"), SOUTH = bool("south"), WEST = bool("west");
    public static final Property<Integer> AGE_7 = new Property<>("age", List.of(0, 1, 2, 3, 4, 5, 6, 7)),
            MOISTURE = new Property<>("moisture", AGE_7.getPossibleValues());
    public static final EnumProperty<Half> DOUBLE_BLOCK_HALF = new EnumProperty<>("half", Half.values());
    public static final EnumProperty<BedPart> BED_PART = new EnumProperty<>("part", BedPart.values());
    public static final EnumProperty<RailShape> RAIL_SHAPE = new EnumProperty<>("shape", RailShape.values());

    private static Property<Boolean> bool(String name) { return new Property<>(name, List.of(false, true)); }

    public enum Half { LOWER, UPPER }

    public enum BedPart { FOOT, HEAD }

    /**
     * Only the two straight shapes; the game's rail shape also has sloped and curved ones.
     */
    public enum RailShape { NORTH_SOUTH, EAST_WEST }
}
