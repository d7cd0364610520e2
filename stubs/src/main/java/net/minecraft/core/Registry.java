// Stand-in for the game's registry: only what TNT Mania and the host use.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.*;

public class Registry<T> implements Iterable<T> {
    /** Every registry by its key's id, for RegistryAccess. */
    static final Map<Identifier, Registry<?>> ALL = new HashMap<>();
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { ALL.put(key.identifier(), this); }

    /**
     * Unlike the game's registries, which throw once frozen after start-up, this one accepts a
     * registration at any time.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (registry.byId.containsKey(key.identifier()) || registry.byValue.containsKey(value)) throw new IllegalStateException("Registered twice: " + key);
        registry.byId.put(key.identifier(), new Holder.Reference<>(key, value));
        registry.byValue.put(value, key.identifier());
        return value;
    }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return get(key.identifier()); }
    public Optional<T> getOptional(Identifier id) { return get(id).map(Holder::value); }
    public T getValue(Identifier id) { return getOptional(id).orElse(null); }
    public Identifier getKey(T value) { return byValue.get(value); }

    @Override
    public Iterator<T> iterator() { return byId.values().stream().map(Holder::value).iterator(); }
}
