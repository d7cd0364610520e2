// Stand-in for the game's changeable chat text: only what TNT Mania and the host use.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text, key;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent append(Component part) {
        siblings.add(part);
        return this;
    }

    /** Host: the text is kept plain, so styles change nothing. */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    public MutableComponent withStyle(Style style) {
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key);
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public String getString() {
        // A key is looked up only in en_us files on the class path, where the game uses the chosen
        // language from loaded resource packs; as in the game, a missing key prints as itself.
        StringBuilder b = new StringBuilder(key == null ? text : Lang.MAP.getOrDefault(key, key));
        for (Component part : siblings) b.append(part.getString());
        return b.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/<namespace>/lang/en_us.json on the class path, read once, when first needed. */
    private static final class Lang {
        static final Map<String, String> MAP = new HashMap<>();

        static {
            ClassLoader loader = MutableComponent.class.getClassLoader();
            Set<String> namespaces = new TreeSet<>();
            try {
                for (URL url : Collections.list(loader.getResources("assets"))) {
                    if (url.getProtocol().equals("file")) {
                        try (var dirs = Files.list(Path.of(url.toURI()))) {
                            dirs.forEach(d -> namespaces.add(d.getFileName().toString()));
                        }
                    } else if (url.openConnection() instanceof JarURLConnection c) {
                        c.setUseCaches(false);
                        try (JarFile jar = c.getJarFile()) {
                            jar.stream().map(e -> e.getName().split("/"))
                                .filter(n -> n.length > 1 && n[0].equals("assets")).forEach(n -> namespaces.add(n[1]));
                        }
                    }
                }
                // Files merge in namespace order, so a key defined twice keeps the value from the
                // alphabetically last namespace.
                for (String ns : namespaces) {
                    for (URL url : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json"))) {
                        try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            MAP.putAll(new Gson().fromJson(in, new TypeToken<Map<String, String>>() {}));
                        }
                    }
                }
            } catch (Exception ex) {
                throw new IllegalStateException("could not read the language files", ex);
            }
        }
    }
}
