package net.selvedex.tntmania;

import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The README's example: the host's part and no more. It starts the stand-in game, lets a player
 * join, places an x100_tnt on a stone floor, lights it and prints what changed.
 */
public final class Example {
    public static void main(String[] args) {
        StandInGame game = StandInGame.start();
        game.client.join(game.server, true);
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.server.getPlayerList().getPlayers().get(0);

        BlockState floor = Ids.state("stone");
        // 81 × 81 × 24 from the loop bounds: −40 to 40 is 81 columns each way and y 40 to 63 is 24
        // layers.
        int stone = 81 * 81 * 24;
        // Flag 2 sends each change to clients without neighbour updates, so the floor does not set
        // off anything as it is built.
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++)
                for (int y = 40; y < 64; y++) level.setBlock(new BlockPos(x, y, z), floor, 2);
        BlockPos at = new BlockPos(0, 64, 0);
        player.getInventory().setItem(0, new ItemStack(TntMania.BLOCKS.get("x100_tnt")));
        System.out.println("placed: " + player.placeBlock(at) + " -> " + level.getBlockState(at));
        player.getInventory().setItem(0, new ItemStack(Items.FLINT_AND_STEEL));
        System.out.println("lit: " + player.useItemOn(at) + ", block now " + level.getBlockState(at));
        // After lighting, the block is gone and a primed TNT holds its fuse.
        for (Entity e : level.entities()) if (e instanceof PrimedTnt tnt) System.out.println("primed, fuse " + tnt.getFuse());

        // Both conditions are needed: the primed TNT may be gone while Jobs still has queued work.
        int ticks = game.tickUntil(() -> Jobs.idle()
                && level.entities().stream().noneMatch(e -> e instanceof PrimedTnt), 2000);
        int left = 0;
        // Block states are shared instances, so == against floor finds exactly the unchanged
        // stone.
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++)
                for (int y = 40; y < 64; y++) if (level.getBlockState(new BlockPos(x, y, z)) == floor) left++;
        System.out.println("after " + ticks + " ticks: " + (stone - left) + " of " + stone + " stone blocks gone");
        // Effects.last stays null when nothing went off, which prints "nothing".
        System.out.println("went off: " + (Effects.last == null ? "nothing" : Effects.last.type.name()
                + " (" + Effects.last.total() + " changes, error " + Effects.last.error + ")"));
        level.log.forEach(line -> System.out.println("  " + line));
    }
}
