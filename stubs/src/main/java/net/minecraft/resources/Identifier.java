// Stand-in for the game's namespaced id: only what TNT Mania and the host use.
package net.minecraft.resources;

import java.util.regex.Pattern;

public record Identifier(String getNamespace, String getPath) {
    private static final Pattern VALID = Pattern.compile("[a-z0-9_.-]+:[a-z0-9_./-]+");

    public Identifier {
        if (!VALID.matcher(getNamespace + ":" + getPath).matches()) throw new IllegalArgumentException("Bad id " + getNamespace + ":" + getPath);
    }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // A leading colon leaves an empty namespace, which throws here; the game reads ":x" as
        // minecraft:x.
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    @Override
    public String toString() { return getNamespace + ":" + getPath; }
}
