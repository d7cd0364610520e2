// Stand-in for the game's entity data: only what TNT Mania and the host use.
package net.minecraft.network.syncher;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public final class SynchedEntityData {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Map<Integer, Object> values = new HashMap<>();

    public static <T> EntityDataAccessor<T> defineId() { return new EntityDataAccessor<>(IDS.getAndIncrement()); }

    public <T> void define(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); }

    /**
     * A key never defined reads as null here and can also be set, where the game fails on both.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key.id()); }

    public <T> void set(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); }
}
