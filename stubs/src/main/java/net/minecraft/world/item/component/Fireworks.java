// Stand-in for the game's fireworks component: only what TNT Mania and the host use.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {}
