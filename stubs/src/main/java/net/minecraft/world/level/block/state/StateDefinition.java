// Stand-in for the game's state definition: only what TNT Mania and the host use.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

/** Every state of an owner, made once, so that states compare by identity. */
public final class StateDefinition<O, S> {
    private final Map<String, Property<?>> byName = new HashMap<>();
    final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        List<Map<Property<?>, Comparable<?>>> all = List.of(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            byName.put(p.getName(), p);
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (var values : all)
                for (Comparable<?> v : p.getPossibleValues()) {
                    var more = new LinkedHashMap<>(values);
                    more.put(p, v);
                    next.add(more);
                }
            all = next;
        }
        for (var values : all) states.put(values, factory.apply(owner, Collections.unmodifiableMap(values)));
    }

    public S any() { return states.values().iterator().next(); }
    public Property<?> getProperty(String name) { return byName.get(name); }

    public static final class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Properties are added without checks; the game's builder throws when two properties share
         * a name.
         */
        public Builder<O, S> add(Property<?>... more) {
            properties.addAll(List.of(more));
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
