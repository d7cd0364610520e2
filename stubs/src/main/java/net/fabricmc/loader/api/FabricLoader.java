// Stand-in for Fabric Loader's FabricLoader: only what TNT Mania and the host use.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    // every fabric.mod.json on the class path, in class path order (the agent reads "mixins")
    public final List<JsonObject> mods = new ArrayList<>();
    private final Map<String, Object> created = new HashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods) out.addAll(getEntrypoints(mod, key, type));
        return out;
    }

    /** Host: the entry points that one mod lists under {@code key}. */
    public synchronized <T> List<T> getEntrypoints(JsonObject mod, String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        JsonObject points = mod.getAsJsonObject("entrypoints");
        if (points == null || !points.has(key)) return out;
        // Each entry must be a plain class name with a no-argument constructor in this stub,
        // whereas Fabric Loader also accepts objects with an adapter and a value, and
        // Class::member references.
        for (JsonElement name : points.getAsJsonArray(key)) {
            Object point = created.get(name.getAsString());
            if (point == null) {
                try {
                    point = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entry point " + name, e);
                }
                created.put(name.getAsString(), point);
            }
            out.add(type.cast(point));
        }
        return out;
    }

    public Path getConfigDir() {
        // The config folder is resolved against the working directory in this stub, whereas Fabric
        // Loader resolves it against the game directory.
        Path dir = Path.of("config").toAbsolutePath();
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
