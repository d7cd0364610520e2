// Stand-in for the game's level: only what TNT Mania and the host use.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Level kept as in-memory maps and lists, with a random seeded at 1, chunks -8 to 8 always loaded,
 * a height range of -64 to 319 in every dimension and a difficulty of 2; unlike the game it has no
 * light engine or stored heightmaps, and it writes sounds and explosions to log instead of sending
 * them to players.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld"), NETHER = dimension("the_nether");
    private static final RegistryAccess REGISTRIES = new RegistryAccess();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> lights = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final RandomSource random = RandomSource.create(1);
    private final GameRules rules = new GameRules();
    private final ChunkSource chunks = new ChunkSource();
    public final List<String> log = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) chunks.loaded.add(List.of(x, z));
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace(name));
    }

    public enum ExplosionInteraction { NONE, MOB, TNT }

    public boolean isClientSide() { return !(this instanceof ServerLevel); }
    public ResourceKey<Level> dimension() { return dimension; }
    public RandomSource getRandom() { return random; }
    public GameRules getGameRules() { return rules; }
    public ChunkSource getChunkSource() { return chunks; }
    public RegistryAccess registryAccess() { return REGISTRIES; }
    public int getMinY() { return -64; }
    public int getMaxY() { return 319; }
    public boolean hasChunk(int x, int z) { return chunks.hasChunk(x, z); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinY() || pos.getY() > getMaxY(); }
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(2.0f); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    protected void note(String format, Object... args) { log.add(String.format(Locale.ROOT, format, args)); }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = isOutsideBuildHeight(pos) ? null : blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /** False if nothing changed. Calls onPlace, neighborChanged (UPDATE_NEIGHBORS), reshapes fences beside it (not UPDATE_KNOWN_SHAPE). */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state || isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (state.getLightEmission() > 0) lights.add(pos);
        else lights.remove(pos);
        if (!old.is(state.getBlock())) blockEntities.remove(pos);
        if (state.hasBlockEntity()) blockEntities.putIfAbsent(pos, new BlockEntity());
        state.onPlace(this, pos, old, false);
        for (Direction d : Direction.values()) {
            BlockPos next = pos.relative(d);
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) getBlockState(next).handleNeighborChanged(this, next, state.getBlock(), false);
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && d.getAxis().isHorizontal())
                setBlock(next, Block.updateFromNeighbourShapes(getBlockState(next), this, next), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        return true;
    }

    /** A redstone block or powered=true beside it. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockState s = getBlockState(pos.relative(d));
            // Unlike the game, levers, torches, redstone wire and power passing through a solid
            // block never count as a signal here.
            if (s.is(Blocks.REDSTONE_BLOCK) || s.hasProperty(BlockStateProperties.POWERED) && s.getValue(BlockStateProperties.POWERED)) return true;
        }
        return false;
    }

    /** Above the highest block that is not air; collides or is fluid; or that and not leaves. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            BlockState s = getBlockState(new BlockPos(x, y, z));
            if (type == Heightmap.Types.WORLD_SURFACE ? !s.isAir() : (!s.getCollisionShape(this, null).isEmpty() || !s.getFluidState().isEmpty())
                    && (type == Heightmap.Types.MOTION_BLOCKING || !s.is(BlockTags.LEAVES))) return y + 1;
        }
        return getMinY();
    }

    /** 15 under open sky, else the light sources' light less their distance. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Blocks never dim light here and open sky gives 15 at any time of day, unlike the game,
        // which darkens the sky at night.
        if (pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ())) return 15;
        int best = 0;
        for (BlockPos p : lights)
            best = Math.max(best, getBlockState(p).getLightEmission() - Math.abs(p.getX() - pos.getX()) - Math.abs(p.getY() - pos.getY()) - Math.abs(p.getZ() - pos.getZ()));
        return best;
    }

    /** No entity but items and orbs in the cell, if the state collides. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        return state.getCollisionShape(this, pos).isEmpty() || getEntities(null, new AABB(pos), e -> !(e instanceof ItemEntity || e instanceof ExperienceOrb)).isEmpty();
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> test) { return getEntitiesOfClass(Entity.class, box, e -> e != except && test.test(e)); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && test.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        note("sound %s at %.1f %.1f %.1f", sound.name(), x, y, z);
    }

    /**
     * The calculator argument is ignored here, unlike the game, where it decides block resistance
     * and entity damage.
     */
    public Explosion explode(Entity source, DamageSource damage, ExplosionDamageCalculator calculator, double x, double y, double z,
                             float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, new Vec3(x, y, z), radius);
        if (this instanceof ServerLevel server) explosion.explode(server, damage, fire, interaction);
        return explosion;
    }
}
