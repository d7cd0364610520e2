package net.selvedex.tntmania;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.portal.PortalShape;
import net.minecraft.world.phys.AABB;

/**
 * Named structures that a detonation can build around its point of impact.
 * Every structure is laid out on a small grid relative to the detonation's
 * facing ({@link Site}).
 */
final class Builds {
	private Builds() {}

	/** The names of all buildings. */
	static final List<String> NAMES = List.of(
			"house", "tower", "wall", "bridge", "platform", "sky_platform", "stairway", "pyramid",
			"dome", "bunker", "bubble", "well", "pool", "farm", "igloo", "maze", "smiley",
			"snowman", "castle", "island", "portal", "railway", "minefield", "cage", "volcano",
			"statue", "parkour", "elevator");

	private static final BlockState AIR = Blocks.AIR.defaultBlockState();

	/** Builds the structure with the given name, or reports a problem if there is none. */
	static void build(Detonation d, String name) {
		Site s = new Site(d);
		switch (name) {
			case "house" -> house(s);
			// The default doorway is in the tower's back wall.
			case "tower" -> tower(s, 0, 0, 15, 0, -2);
			case "wall" -> wall(s);
			case "bridge" -> bridge(s);
			case "platform" -> s.fill(-7, -1, -7, 7, -1, 7, st("smooth_stone"));
			case "sky_platform" -> skyPlatform(s);
			case "stairway" -> stairway(s);
			case "pyramid" -> pyramid(s);
			case "dome" -> shell(s, 0, 0, 0, 8, st("glass"), true);
			case "bunker" -> bunker(s);
			case "bubble" -> shell(s, 0, 6, 0, 6, st("glass"), false);
			case "well" -> well(s);
			case "pool" -> pool(s);
			case "farm" -> farm(s);
			case "igloo" -> igloo(s);
			case "maze" -> maze(s);
			case "smiley" -> smiley(s);
			case "snowman" -> snowman(s);
			case "castle" -> castle(s);
			case "island" -> island(s);
			case "portal" -> portal(s);
			case "railway" -> railway(s);
			case "minefield" -> minefield(s);
			case "cage" -> cage(s);
			case "volcano" -> volcano(s);
			case "statue" -> statue(s);
			case "parkour" -> parkour(s);
			case "elevator" -> elevator(s);
			default -> Ids.problem("there is no building called " + name);
		}
	}

	private static BlockState st(String path) {
		return Ids.state(path);
	}

	/**
	 * A workspace at the detonation: coordinates are to the right of the
	 * facing, up, and along the facing. All placement goes through the
	 * detonation.
	 */
	private static final class Site {
		final Detonation d;
		final ServerLevel level;
		/** The point of impact. */
		final BlockPos o;
		/** The detonation's facing. */
		final Direction f;
		/** Clockwise of the facing. */
		final Direction r;

		Site(Detonation d) {
			this.d = d;
			this.level = d.level;
			this.o = d.at;
			this.f = d.facing;
			this.r = d.facing.getClockWise();
		}

		BlockPos at(int right, int up, int forward) {
			// Offsets turn with the facing: facing north, right is east and forward is north.
			return o.relative(r, right).above(up).relative(f, forward);
		}

		boolean set(int right, int up, int forward, BlockState state) {
			return d.place(at(right, up, forward), state);
		}

		/**
		 * Places a block shaped to connect to its neighbours, as fences, panes
		 * and bars do.
		 */
		boolean link(BlockPos pos, BlockState state) {
			// The shape is worked out from the neighbours in the level at this moment, so what a
			// block connects to depends on placement order.
			return d.place(pos, Block.updateFromNeighbourShapes(state, level, pos));
		}

		boolean link(int right, int up, int forward, BlockState state) {
			return link(at(right, up, forward), state);
		}

		void fill(int r1, int u1, int f1, int r2, int u2, int f2, BlockState state) {
			// Both corners are inclusive and may come in either order; layers go bottom up.
			for (int up = Math.min(u1, u2); up <= Math.max(u1, u2); up++) {
				for (int right = Math.min(r1, r2); right <= Math.max(r1, r2); right++) {
					for (int forward = Math.min(f1, f2); forward <= Math.max(f1, f2); forward++) {
						set(right, up, forward, state);
					}
				}
			}
		}

		/** The absolute direction names of the relative directions, for block states. */
		String back() {
			return f.getOpposite().getName();
		}

		String ahead() {
			return f.getName();
		}

		/** A two-block door facing ahead. */
		void door(int right, int up, int forward, String wood) {
			BlockState door = Ids.with(Builds.st(wood), "facing", ahead());
			set(right, up, forward, Ids.with(door, "half", "lower"));
			set(right, up + 1, forward, Ids.with(door, "half", "upper"));
		}

		void bed(int right, int up, int forward) {
			BlockState bed = Ids.with(Builds.st("red_bed"), "facing", ahead());
			set(right, up, forward, Ids.with(bed, "part", "foot"));
			set(right, up, forward + 1, Ids.with(bed, "part", "head"));
		}
	}

	/** A spherical shell, truncated at its centre height for a dome. */
	private static void shell(Site s, int right, int up, int forward, double radius,
			BlockState skin, boolean upperHalf) {
		// One block past the radius, so the skin's outer half-block always lies inside the loops.
		int reach = (int) Math.ceil(radius) + 1;
		// Starting at zero keeps only the upper half for a dome; otherwise the whole sphere is
		// drawn.
		for (int du = upperHalf ? 0 : -reach; du <= reach; du++) {
			for (int dr = -reach; dr <= reach; dr++) {
				for (int df = -reach; df <= reach; df++) {
					double from = Math.sqrt(dr * dr + du * du + df * df);
					// A skin one block thick: for radius 8, blocks from 7.5 to just under 8.5 from
					// the centre.
					if (from >= radius - 0.5 && from < radius + 0.5) {
						s.set(right + dr, up + du, forward + df, skin);
					}
				}
			}
		}
	}

	private static void ball(Site s, int right, double up, int forward, double radius,
			BlockState fill) {
		int reach = (int) Math.ceil(radius) + 1;
		// Here du is an absolute height around the centre height up; a centre of 3 with radius 3.5
		// gives reach 5 and heights -2 through 8.
		for (int du = Mth.floor(up) - reach; du <= Mth.floor(up) + reach; du++) {
			for (int dr = -reach; dr <= reach; dr++) {
				for (int df = -reach; df <= reach; df++) {
					double r2 = dr * dr + (du - up) * (du - up) + df * df;
					if (r2 <= radius * radius) {
						s.set(right + dr, du, forward + df, fill);
					}
				}
			}
		}
	}

	private static void house(Site s) {
		BlockState planks = st("oak_planks"), log = st("oak_log"), glass = st("glass_pane");
		s.fill(-3, -1, -3, 3, -1, 3, planks);
		s.fill(-3, 0, -3, 3, 3, 3, planks);
		// Filling solid and then clearing the inside leaves walls one block thick.
		s.fill(-2, 0, -2, 2, 3, 2, AIR);
		// A log post at each corner.
		for (int right = -3; right <= 3; right += 6) {
			for (int forward = -3; forward <= 3; forward += 6) {
				s.fill(right, 0, forward, right, 3, forward, log);
			}
		}
		s.fill(-3, 4, -3, 3, 4, 3, planks);
		s.fill(-2, 5, -2, 2, 5, 2, planks);
		s.fill(-1, 6, -1, 1, 6, 1, planks);

		// A door in the back wall, with three windows in the others.
		s.fill(0, 0, -3, 0, 1, -3, AIR);
		s.door(0, 0, -3, "oak_door");
		for (int up = 1; up <= 2; up++) {
			s.set(-3, up, 0, AIR);
			s.set(3, up, 0, AIR);
			s.set(0, up, 3, AIR);
			// Panes are linked after the walls stand so they take their shape from them.
			s.link(-3, up, 0, glass);
			s.link(3, up, 0, glass);
			s.link(0, up, 3, glass);
		}

		// Furniture on the floor.
		s.bed(2, 0, 1);
		s.set(-2, 0, 2, Ids.with(st("chest"), "facing", s.back()));
		s.set(-2, 0, 1, st("crafting_table"));
		s.set(-2, 0, 0, Ids.with(st("furnace"), "facing", s.r.getName()));
		s.set(2, 0, -2, st("torch"));
		s.set(-2, 0, -2, st("torch"));
	}

	private static void tower(Site s, int right, int forward, int high, int doorR, int doorF) {
		BlockState wall = st("cobblestone");
		s.fill(right - 2, -1, forward - 2, right + 2, -1, forward + 2, wall);
		s.fill(right - 2, 0, forward - 2, right + 2, high, forward + 2, wall);
		s.fill(right - 1, 0, forward - 1, right + 1, high, forward + 1, AIR);
		s.fill(right - 1, high + 1, forward - 1, right + 1, high + 1, forward + 1, wall);
		s.fill(right - 2, high + 1, forward - 2, right + 2, high + 1, forward + 2, wall);
		for (int i = -2; i <= 2; i += 2) {
			s.set(right + i, high + 2, forward - 2, wall);
			s.set(right + i, high + 2, forward + 2, wall);
			s.set(right - 2, high + 2, forward + i, wall);
			s.set(right + 2, high + 2, forward + i, wall);
		}

		// A ladder up the inside, against the front wall.
		BlockState ladder = Ids.with(st("ladder"), "facing", s.back());
		for (int up = 0; up <= high + 1; up++) {
			// Running to high + 1 puts the top rung in the roof layer, leaving a hatch onto the
			// roof.
			s.set(right, up, forward + 1, ladder);
		}

		// A doorway at the foot, without a door.
		s.fill(right + doorR, 0, forward + doorF, right + doorR, 1, forward + doorF, AIR);
	}

	private static void wall(Site s) {
		BlockState brick = st("stone_bricks");
		s.fill(-10, 0, 2, 10, 4, 2, brick);
		// A battlement.
		for (int right = -10; right <= 10; right += 2) {
			s.set(right, 5, 2, brick);
		}
	}

	private static void bridge(Site s) {
		BlockState rail = st("oak_fence");
		s.fill(-2, -1, 1, 2, -1, 48, st("oak_planks"));
		for (int forward = 1; forward <= 48; forward++) {
			s.link(-2, 0, forward, rail);
			s.link(2, 0, forward, rail);
		}
	}

	private static void skyPlatform(Site s) {
		BlockState ladder = Ids.with(st("ladder"), "facing", s.back()), rail = st("oak_fence");
		s.fill(0, 0, 0, 0, 39, 0, st("cobblestone"));
		s.fill(-4, 40, -4, 4, 40, 4, st("smooth_stone"));
		for (int up = 0; up <= 40; up++) {
			// The top rung at 40 replaces a platform block, opening a hatch beside the pillar.
			s.set(0, up, -1, ladder);
		}

		for (int i = -4; i <= 4; i++) {
			s.link(i, 41, -4, rail);
			s.link(i, 41, 4, rail);
			s.link(-4, 41, i, rail);
			s.link(4, 41, i, rail);
		}
	}

	private static void stairway(Site s) {
		BlockState step = Ids.with(st("oak_stairs"), "facing", s.ahead());
		for (int i = 1; i <= 40; i++) {
			// Step i sits at height i - 1 and forward i, so forty steps climb to height 39.
			s.fill(-1, i - 1, i, 1, i - 1, i, step);
		}
	}

	private static void pyramid(Site s) {
		// Each layer shrinks by one per side: 15 by 15 at the bottom, a single block at height 7.
		for (int up = 0; up <= 7; up++) {
			s.fill(up - 7, up, up - 7, 7 - up, up, 7 - up,
					st(up == 7 ? "chiseled_sandstone" : "sandstone"));
		}
	}

	private static void bunker(Site s) {
		BlockState walls = st("obsidian");
		s.fill(-3, -1, -3, 3, 4, 3, walls);
		s.fill(-2, 0, -2, 2, 3, 2, AIR);
		s.fill(0, 0, -3, 0, 1, -3, AIR);
		s.set(2, 0, 2, st("torch"));
	}

	private static void well(Site s) {
		BlockState base = st("cobblestone");
		BlockState rail = st("oak_fence");
		s.fill(-1, -5, -1, 1, 0, 1, base);
		s.fill(0, -4, 0, 0, -1, 0, Blocks.WATER.defaultBlockState());
		// The mouth, with fence posts at the corners holding up a slab roof.
		s.set(0, 0, 0, AIR);
		for (int right = -1; right <= 1; right += 2) {
			for (int forward = -1; forward <= 1; forward += 2) {
				s.link(right, 1, forward, rail);
				s.link(right, 2, forward, rail);
			}
		}

		s.fill(-1, 3, -1, 1, 3, 1, st("cobblestone_slab"));
	}

	private static void pool(Site s) {
		// Clear the space above, then a quartz basin filled with water.
		s.fill(-4, 0, -4, 4, 2, 4, AIR);
		s.fill(-4, -4, -4, 4, -1, 4, st("quartz_block"));
		s.fill(-3, -3, -3, 3, -1, 3, Blocks.WATER.defaultBlockState());
	}

	private static void farm(Site s) {
		BlockState soil = Ids.with(st("farmland"), "moisture", "7"), rail = st("oak_fence");
		s.fill(-5, 0, -5, 5, 2, 5, AIR);
		s.fill(-4, -1, -4, 4, -1, 4, soil);
		// Water in the middle.
		s.set(0, -1, 0, Blocks.WATER.defaultBlockState());
		for (int right = -4; right <= 4; right++) {
			for (int forward = -4; forward <= 4; forward++) {
				if (right == 0 && forward == 0) {
					continue;
				}

				// A random age from 0 to 3.
				s.set(right, 0, forward, Ids.with(st("wheat"), "age", String.valueOf(s.d.random.nextInt(4))));
			}
		}

		for (int i = -5; i <= 5; i++) {
			s.link(i, 0, 5, rail);
			s.link(-5, 0, i, rail);
			s.link(5, 0, i, rail);
			// The gap at the back centre is kept for the gate.
			if (i != 0) {
				s.link(i, 0, -5, rail);
			}
		}

		// A gate in the gap.
		s.set(0, 0, -5, Ids.with(st("oak_fence_gate"), "facing", s.ahead()));
	}

	private static void igloo(Site s) {
		BlockState snow = st("snow_block");
		s.fill(-4, -1, -4, 4, -1, 4, snow);
		for (int up = 0; up <= 5; up++) {
			for (int right = -5; right <= 5; right++) {
				for (int forward = -5; forward <= 5; forward++) {
					// A skin from 3.5 to 4.5 out, with everything inside cleared.
					double from = Math.sqrt(right * right + up * up + forward * forward);
					if (from >= 3.5 && from < 4.5) {
						s.set(right, up, forward, snow);
					} else if (from < 3.5) {
						s.set(right, up, forward, AIR);
					}
				}
			}
		}

		// An entrance, a bed, a furnace and a torch.
		s.fill(0, 0, -4, 0, 1, -4, AIR);
		s.bed(1, 0, 1);
		s.set(-1, 0, 2, Ids.with(st("furnace"), "facing", s.back()));
		s.set(-2, 0, 0, st("torch"));
	}

	/** A hedge maze, 25 by 25, with an entrance and an exit. */
	private static void maze(Site s) {
		int span = 25, half = span / 2;
		boolean[][] open = new boolean[span][span];
		// A spanning maze by depth-first carving.
		ArrayDeque<int[]> stack = new ArrayDeque<>();
		// Cells sit at odd indices and the even ones between them are walls; a move of two carves
		// the wall halfway across, and the bounds keep the outer ring solid.
		open[1][1] = true;
		stack.push(new int[] {1, 1});
		int[][] moves = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}};
		while (!stack.isEmpty()) {
			int[] here = stack.peek();
			List<int[]> ways = new ArrayList<>();
			for (int[] d : moves) {
				int x = here[0] + d[0], y = here[1] + d[1];
				if (x > 0 && y > 0 && x < span - 1 && y < span - 1 && !open[x][y]) {
					ways.add(d);
				}
			}

			if (ways.isEmpty()) {
				stack.pop();
				continue;
			}

			int[] d = ways.get(s.d.random.nextInt(ways.size()));
			open[here[0] + d[0] / 2][here[1] + d[1] / 2] = true;
			open[here[0] + d[0]][here[1] + d[1]] = true;
			stack.push(new int[] {here[0] + d[0], here[1] + d[1]});
		}

		// Both openings break the border beside an odd cell, and carving reaches every odd cell,
		// so the entrance and exit always join the paths.
		open[11][0] = true;
		open[13][span - 1] = true;
		BlockState hedge = Ids.with(Ids.state("oak_leaves"), "persistent", "true");
		for (int x = 0; x < span; x++) {
			for (int z = 0; z < span; z++) {
				// Grid index x becomes right and z becomes forward, shifted by half so the 25 by
				// 25 maze is centred on the impact, from -12 to 12.
				s.fill(x - half, 0, z - half, x - half, 2, z - half, open[x][z] ? AIR : hedge);
			}
		}
	}

	/** A flat smiley on the ground, made of wool. */
	private static void smiley(Site s) {
		BlockState yellow = st("yellow_wool"), black = st("black_wool");
		for (int dr = -7; dr <= 7; dr++) {
			for (int df = -7; df <= 7; df++) {
				// 53.29 is 7.3 squared: a disc of radius 7.3.
				if (dr * dr + df * df > 53.29) {
					continue;
				}

				// Forward is the top of the face: eyes at forward 2 and 3, the mouth along -3 with
				// its corners raised to -2.
				boolean eye = Math.abs(dr) == 3 && (df == 2 || df == 3);
				boolean mouth = df == -3 && Math.abs(dr) <= 3
						|| df == -2 && Math.abs(dr) == 4;
				s.set(dr, -1, df, eye || mouth ? black : yellow);
			}
		}
	}

	private static void snowman(Site s) {
		BlockState snow = st("snow_block"), coal = st("coal_block");
		BlockState rail = st("oak_fence"), pumpkin = st("carved_pumpkin");
		ball(s, 0, 3, 0, 3.5, snow);
		ball(s, 0, 8, 0, 2.7, snow);
		ball(s, 0, 12, 0, 2, snow);
		// A pumpkin face on the head, facing back.
		s.d.place(s.at(0, 12, -2), Ids.with(pumpkin, "facing", s.back()),
				Block.UPDATE_CLIENTS | Block.UPDATE_SKIP_ON_PLACE);
		s.set(0, 8, -2, coal);
		// Buttons, and fence arms.
		s.set(0, 3, -3, coal);
		s.set(0, 4, -3, coal);
		for (int i = 3; i <= 4; i++) {
			// These lie about 3.2 blocks from the middle ball's centre, beyond its radius of 2.7,
			// so the arms stick out of the body.
			s.link(i, 9, 0, rail);
			s.link(-i, 9, 0, rail);
		}
	}

	/** A stone brick castle with crenellations and a tower at each corner. */
	private static void castle(Site s) {
		BlockState stone = st("stone_bricks");
		// The yard is cleared first.
		s.fill(-12, 0, -12, 12, 8, 12, AIR);
		for (int i = -12; i <= 12; i++) {
			s.fill(i, 0, -12, i, 5, -12, stone);
			s.fill(i, 0, 12, i, 5, 12, stone);
			s.fill(-12, 0, i, -12, 5, i, stone);
			s.fill(12, 0, i, 12, 5, i, stone);
			// Even positions get merlons. floorMod is needed because i runs negative: torches go
			// at -11, -7, -3, 1, 5 and 9.
			if ((i & 1) == 0) {
				s.set(i, 6, -12, stone);
				s.set(i, 6, 12, stone);
				s.set(-12, 6, i, stone);
				s.set(12, 6, i, stone);
			} else if (Math.floorMod(i, 4) == 1) {
				// A torch in every other gap between the merlons.
				s.set(i, 6, -12, st("torch"));
				s.set(i, 6, 12, st("torch"));
				s.set(-12, 6, i, st("torch"));
				s.set(12, 6, i, st("torch"));
			}
		}

		for (int right = -10; right <= 10; right += 20) {
			for (int forward = -10; forward <= 10; forward += 20) {
				// Doorways face the yard: right-hand towers open to their left, left-hand ones to
				// their right. Each 5 by 5 footprint covers the corner where two curtain walls
				// meet.
				tower(s, right, forward, 9, right > 0 ? -2 : 2, 0);
			}
		}

		// The gate is cut last, three wide and four high in the back wall.
		s.fill(-1, 0, -12, 1, 3, -12, AIR);
	}

	/** A floating island in the sky, with a tree on top. */
	private static void island(Site s) {
		BlockState top = st("grass_block");
		BlockState underside = st("dirt");
		BlockState stone = st("stone");
		int rise = 30, reach = 7;
		// Each stone column hangs lower the nearer it is to the middle.
		for (int dr = -reach; dr <= reach; dr++) {
			for (int df = -reach; df <= reach; df++) {
				double from = Math.sqrt(dr * dr + df * df);
				if (from > reach) {
					continue;
				}

				s.set(dr, rise, df, top);
				s.fill(dr, rise - 2, df, dr, rise - 1, df, underside);
				// The centre gets a hang of 8, stone from rise - 10 to rise - 3; a column 3 out
				// gets (7 - 3) * 1.2 = 4.8, truncated to 4; at the rim the hang is 0 and no stone
				// is placed.
				int hang = (int) ((reach - from) * 1.2);
				if (hang > 0) {
					s.fill(dr, rise - 2 - hang, df, dr, rise - 3, df, stone);
				}
			}
		}

		// A tree on top, looked up by name; a missing one is reported.
		Optional<Holder.Reference<ConfiguredFeature<?, ?>>> tree = s.level.registryAccess()
				.lookupOrThrow(Registries.CONFIGURED_FEATURE)
				.get(ResourceKey.create(Registries.CONFIGURED_FEATURE, Ids.id("fancy_oak")));
		if (tree.isEmpty()) {
			Ids.problem("there is no tree called fancy_oak");
		} else if (tree.get().value().place(s.level, s.level.getChunkSource().getGenerator(),
				s.d.random, s.at(0, rise + 1, 0))) {
			s.d.spawned++;
		}
	}

	/** A nether portal frame, lit where portals can work. */
	private static void portal(Site s) {
		BlockState frame = st("obsidian");
		// The frame stands across the facing.
		for (int right = -1; right <= 2; right++) {
			for (int up = 0; up <= 4; up++) {
				s.set(right, up, 2, right == -1 || right == 2 || up == 0 || up == 4 ? frame : AIR);
			}
		}

		// Only lit in the overworld and the nether; elsewhere the frame stays empty.
		if (s.level.dimension() == Level.OVERWORLD || s.level.dimension() == Level.NETHER) {
			// The search starts at the bottom of the cleared 2 by 3 opening, along the frame's own
			// axis.
			PortalShape.findEmptyPortalShape(s.level, s.at(0, 1, 2), s.r.getAxis())
					.ifPresent(shape -> {
						shape.createPortalBlocks(s.level);
						// The lit portal fills that 2 by 3 opening, six blocks.
						s.d.blocks += 6;
					});
		}
	}

	private static void railway(Site s) {
		String axis = s.f.getAxis() == Direction.Axis.Z ? "north_south" : "east_west";
		BlockState rail = Ids.with(st("rail"), "shape", axis);
		BlockState boost = Ids.with(Ids.with(st("powered_rail"), "shape", axis), "powered", "true");
		for (int forward = 1; forward <= 64; forward++) {
			// Forward 1, 5, 9 and so on up to 61 get a powered rail on a redstone block.
			boolean powered = forward % 4 == 1;
			// Clear the space above the track, then every fourth rail is powered.
			s.fill(0, 0, forward, 0, 2, forward, AIR);
			s.set(0, -1, forward, st(powered ? "redstone_block" : "stone_bricks"));
			s.set(0, 0, forward, powered ? boost : rail);
		}
	}

	private static void minefield(Site s) {
		BlockState plate = st("stone_pressure_plate"), tnt = Blocks.TNT.defaultBlockState();
		for (int i = 0; i < 12; i++) {
			// Offsets of -8 to 8 in absolute x and z, not turned by the facing.
			int x = s.o.getX() + s.d.random.nextInt(17) - 8, z = s.o.getZ() + s.d.random.nextInt(17) - 8;
			// x >> 4 gives the chunk coordinate, rounding down for negative x as well.
			if (!s.level.hasChunk(x >> 4, z >> 4)) {
				continue;
			}

			BlockPos top = new BlockPos(x, s.d.surface(x, z), z);
			// An attempt that fails here is lost, so fewer than twelve mines may be laid.
			if (!s.level.getBlockState(top).canBeReplaced()
					|| !s.level.getBlockState(top.below()).isCollisionShapeFullBlock(s.level, top.below())) {
				continue;
			}

			// TNT goes under the plate only when the plate was placed.
			if (s.d.place(top, plate)) {
				s.d.place(top.below(), tnt);
			}
		}
	}

	/** Iron bar cages around up to a dozen nearby mobs that are not players. */
	private static void cage(Site s) {
		BlockState bars = st("iron_bars");
		List<LivingEntity> mobs = s.d.living(10);
		mobs.removeIf(living -> living instanceof Player);
		// At most twelve, chosen at random.
		Collections.shuffle(mobs);
		for (LivingEntity living : mobs.subList(0, Math.min(12, mobs.size()))) {
			AABB box = living.getBoundingBox();
			// One block beyond the mob on each side and one above its top; a box from x 0.3 to 0.9
			// gives walls at -1 and 1 around the mob's column.
			int x1 = Mth.floor(box.minX) - 1, x2 = Mth.floor(box.maxX) + 1;
			int z1 = Mth.floor(box.minZ) - 1, z2 = Mth.floor(box.maxZ) + 1;
			int y1 = Mth.floor(box.minY), y2 = Mth.floor(box.maxY) + 1;
			for (int y = y1; y <= y2; y++) {
				for (int x = x1; x <= x2; x++) {
					for (int z = z1; z <= z2; z++) {
						boolean shell = x == x1 || x == x2 || z == z1 || z == z2;
						// Walls on the outer ring at every height and a full roof at y2; there is
						// no floor.
						if (shell || y == y2) {
							s.link(new BlockPos(x, y, z), bars);
						}
					}
				}
			}

			// Counted once per caged mob, however many bars went in.
			s.d.touched++;
		}
	}

	/** A volcano: a cone of basalt, blackstone and magma, with lava on top. */
	private static void volcano(Site s) {
		// Basalt appears three times, so each block is basalt half the time, blackstone a third
		// and magma a sixth.
		BlockState[] cone = {st("basalt"), st("basalt"), st("basalt"),
				st("blackstone"), st("blackstone"), st("magma_block")};
		for (int up = 0; up <= 8; up++) {
			// The radius shrinks from 9 at the base to 1 at height 8, leaving height 9 for the
			// lava.
			int radius = 9 - up;
			for (int dr = -radius; dr <= radius; dr++) {
				for (int df = -radius; df <= radius; df++) {
					if (dr * dr + df * df <= radius * radius) {
						s.set(dr, up, df, cone[s.d.random.nextInt(cone.length)]);
					}
				}
			}
		}

		// A lava source at the peak.
		s.d.place(s.at(0, 9, 0), Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL);
	}

	/** A hollow wool box with lettering on each of its four sides. */
	private static void statue(Site s) {
		BlockState body = st("red_wool"), skin = st("white_wool"), dark = st("black_wool");
		int z0 = -6, z1 = 6, high = 12;
		for (int up = 0; up <= high; up++) {
			for (int right = -z1; right <= z1; right++) {
				// Only the outer faces are placed.
				for (int forward = -z1; forward <= z1; forward++) {
					boolean hull = Math.abs(right) == z1 || Math.abs(forward) == z1
							|| up == 0 || up == high;
					if (hull) {
						s.set(right, up, forward, up >= 4 && up <= 8 ? skin : body);
					}
				}
			}
		}

		// The lettering, one bitmap row per block of height, top row highest.
		String[] letters = {"111010010111", "010011010010", "010010110010", "010010010010", "010010010010"};
		for (int row = 0; row < letters.length; row++) {
			for (int col = 0; col < letters[row].length(); col++) {
				if (letters[row].charAt(col) != '1') {
					continue;
				}

				// Rows fall on heights 8 down to 4, inside the white band, and columns on right -6
				// through 5.
				int up = high - 4 - row, right = col - 6;
				// Each face maps the columns so the lettering reads left to right to someone
				// outside it; the front and left faces use -right - 1 to mirror within -6 through
				// 5.
				s.set(right, up, z0, dark);
				s.set(-right - 1, up, z1, dark);
				s.set(z0, up, -right - 1, dark);
				s.set(z1, up, right, dark);
			}
		}
	}

	private static void parkour(Site s) {
		String[] colours = {"red", "orange", "yellow", "lime", "light_blue", "blue", "purple", "magenta"};
		int right = 0, forward = 2, up = 0;
		for (int i = 0; i < 30; i++) {
			s.set(right, up, forward, st(colours[i % colours.length] + "_concrete"));
			// Random strides and sideways shifts; only shorter strides may climb.
			int stride = 2 + s.d.random.nextInt(3);
			forward += stride;
			right += s.d.random.nextInt(5) - 2;
			if (stride < 4 && s.d.random.nextBoolean()) {
				up++;
			}
		}

		// The landing starts one stride past the last block, so reaching it takes one more jump;
		// the cake sits on its middle.
		s.fill(right - 1, up, forward, right + 1, up, forward + 2, st("lime_concrete"));
		s.set(right, up + 1, forward + 1, st("cake"));
	}

	private static void elevator(Site s) {
		int top = 30;
		BlockState liquid = Blocks.WATER.defaultBlockState();
		// A glass tube.
		s.fill(-1, 0, -1, 1, top, 1, st("glass"));
		// The landing at the top.
		s.fill(-2, top, -2, 2, top, 2, st("stone_bricks"));
		// A water column, with a door into it at the foot.
		s.fill(0, 0, 0, 0, top, 0, liquid);
		// The doorway is cut through the tube's back wall before the door is set.
		s.fill(0, 0, -1, 0, 1, -1, AIR);
		s.door(0, 0, -1, "oak_door");
		// Soul sand under the water makes it carry upwards.
		s.d.place(s.at(0, -1, 0), st("soul_sand"), Block.UPDATE_ALL);
	}
}
