// Stand-in for the game's registry access: only what TNT Mania and the host use.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<?> registry = Registry.ALL.get(key.identifier());
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.identifier());
        return (Registry<T>) registry;
    }
}
