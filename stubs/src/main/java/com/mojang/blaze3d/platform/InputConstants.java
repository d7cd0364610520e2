// Stand-in for the game's key codes: only what TNT Mania and the host use.
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final Key UNKNOWN = new Key(-1, "Not Bound");

    /** A key code and the name shown for it. */
    public record Key(int value, String name) {
    }

    public static Key getKey(KeyEvent event) {
        return key(event.key());
    }

    /** Printable keys show their character, 290.. are F1.., others their code. */
    public static Key key(int code) {
        if (code < 0) return UNKNOWN;
        String name = code == 32 ? "Space"
            : code > 32 && code < 97 ? String.valueOf((char) code)
            : code >= 290 && code <= 314 ? "F" + (code - 289)
            : "Key " + code;
        return new Key(code, name);
    }
}
