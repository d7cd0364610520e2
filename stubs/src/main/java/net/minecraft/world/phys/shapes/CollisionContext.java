// Stand-in for the game's collision context: only what TNT Mania and the host use.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
