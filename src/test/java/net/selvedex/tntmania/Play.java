package net.selvedex.tntmania;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.loader.impl.game.StandInGame;
import net.selvedex.tntmania.catalog.Catalog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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

    /** Runs a kind from code at {@code at}, facing north, and lets it finish. */
    static Detonation go(String id, BlockPos at) {
        Detonation d = Effects.run(LEVEL, Catalog.get(id), at, Direction.NORTH, null);
        settle();
        return d;
    }

    static <T extends Entity> List<T> entities(Class<T> type) {
        return LEVEL.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** How many blocks within {@code half} of {@code c} (a cube) pass {@code test}. */
    static int count(BlockPos c, int half, Predicate<BlockState> test) {
        int n = 0;
        for (int x = -half; x <= half; x++)
            for (int z = -half; z <= half; z++)
                for (int y = -half; y <= half; y++) if (test.test(LEVEL.getBlockState(c.offset(x, y, z)))) n++;
        return n;
    }
}
