// Stand-in for the game's chat text: only what TNT Mania and the host use.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, with the appended parts. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
