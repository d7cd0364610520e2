// Stand-in for the game's block state property: only what TNT Mania and the host use.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/** A name and its values, the first being the default; a value's name is its text in lower case. */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }
    @Override
    public String toString() { return name; }

    public Optional<T> getValue(String text) { return values.stream().filter(v -> v.toString().toLowerCase().equals(text)).findFirst(); }
}
