package net.selvedex.tntmania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.fabricmc.loader.impl.game.StandInGame;
import net.selvedex.tntmania.catalog.Catalog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The stand-in game as the tests play it: started once per test JVM, the host's part only. */
final class Play {
    static final StandInGame GAME = StandInGame.start();
    static final ServerLevel LEVEL = GAME.server.overworld();

    private Play() {}

    /** The joined player (the client joins a server with the mod the first time). */
    static ServerPlayer player() {
        if (GAME.client.getConnection() == null) GAME.client.join(GAME.server, true);
        return GAME.server.getPlayerList().getPlayers().get(0);
    }

    /** Air above {@code c}, and {@code depth} layers of {@code block} below it, {@code half} out. */
    static void ground(BlockPos c, int half, int depth, String block) {
        BlockState state = Ids.state(block), air = Blocks.AIR.defaultBlockState();
        for (int x = -half; x <= half; x++)
            for (int z = -half; z <= half; z++)
                for (int y = -depth; y <= 24; y++) LEVEL.setBlock(c.offset(x, y, z), y < 0 ? state : air, 2);
    }

    /** Lets the server tick until no TNT is primed and no work is left. */
    static int settle() {
        return GAME.tickUntil(() -> Jobs.idle() && entities(PrimedTnt.class).isEmpty(), 4000);
    }

    /** Runs a kind from code at {@code at}, facing north. */
    static Detonation run(String id, BlockPos at) {
        return Effects.run(LEVEL, Catalog.get(id), at, Direction.NORTH, null);
    }

    /** Runs a kind from code at {@code at}, facing north, and lets it finish. */
    static Detonation go(String id, BlockPos at) {
        Detonation d = run(id, at);
        settle();
        return d;
    }

    /** How many lines of the level's log from line {@code from} on begin with {@code what}. */
    static long logged(int from, String what) {
        return LEVEL.log.subList(from, LEVEL.log.size()).stream().filter(l -> l.startsWith(what)).count();
    }

    /** {@code "oak_door[facing=north,half=upper]"} as a block state. */
    static BlockState state(String spec) {
        String[] f = spec.split("[\\[\\],=]");
        BlockState s = Ids.state(f[0]);
        for (int i = 1; i + 1 < f.length; i += 2) s = Ids.with(s, f[i], f[i + 1]);
        return s;
    }

    /** Places each {@code "x y z state"} of {@code spec} (";" between them) at that offset from {@code c}. */
    static void put(BlockPos c, String spec) { each(c, spec, (p, s) -> LEVEL.setBlock(p, s, 2)); }

    /** Checks that each {@code "x y z state"} of {@code spec} is there. */
    static void has(BlockPos c, String spec) { each(c, spec, (p, s) -> assertEquals(s, LEVEL.getBlockState(p), p.toString())); }

    private static void each(BlockPos c, String spec, BiConsumer<BlockPos, BlockState> to) {
        for (String one : spec.split("; ")) {
            String[] f = one.split(" ");
            to.accept(c.offset(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])), state(f[3]));
        }
    }

    /** Where within {@code half} of {@code c} (a cube) the state {@code spec} is. */
    static List<BlockPos> find(BlockPos c, int half, String spec) {
        BlockState wanted = state(spec);
        return find(c, half, s -> s == wanted);
    }

    /** Where within {@code half} of {@code c} (a cube) the blocks pass {@code test}. */
    static List<BlockPos> find(BlockPos c, int half, Predicate<BlockState> test) {
        List<BlockPos> out = new ArrayList<>();
        for (int x = -half; x <= half; x++)
            for (int z = -half; z <= half; z++)
                for (int y = -half; y <= half; y++) if (test.test(LEVEL.getBlockState(c.offset(x, y, z)))) out.add(c.offset(x, y, z));
        return out;
    }

    /** A new mob of {@code type} standing at {@code p}. */
    @SuppressWarnings("unchecked")
    static <T extends Entity> T mob(String type, BlockPos p) {
        Entity e = Ids.entity(type).create(LEVEL, EntitySpawnReason.TRIGGERED);
        e.snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
        LEVEL.addFreshEntity(e);
        return (T) e;
    }

    static <T extends Entity> List<T> entities(Class<T> type) {
        return LEVEL.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** How many blocks within {@code half} of {@code c} (a cube) are in the state {@code spec}. */
    static int count(BlockPos c, int half, String spec) {
        return find(c, half, spec).size();
    }

    /** How many blocks within {@code half} of {@code c} (a cube) pass {@code test}. */
    static int count(BlockPos c, int half, Predicate<BlockState> test) {
        return find(c, half, test).size();
    }
}
