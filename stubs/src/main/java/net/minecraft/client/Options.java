// Stand-in for the game's options: only what TNT Mania and the host use.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    /** Writes "key_<name>:<code>" per key mapping to options.txt in the working folder. */
    public void save() {
        StringBuilder b = new StringBuilder();
        for (KeyMapping m : keyMappings) b.append("key_").append(m.name).append(':').append(m.key.value()).append('\n');
        try {
            Files.writeString(Path.of("options.txt"), b);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
