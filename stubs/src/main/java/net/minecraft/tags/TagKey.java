// Stand-in for the game's tag key: only what TNT Mania and the host use.
package net.minecraft.tags;

import java.util.function.Predicate;

/** A tag; the stand-in tests membership instead of reading data files. */
public record TagKey<T>(String location, Predicate<T> contains) {}
