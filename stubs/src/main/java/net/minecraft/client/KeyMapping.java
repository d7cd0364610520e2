// Stand-in for the game's key mapping: only what TNT Mania and the host use.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<Integer, List<KeyMapping>> BY_KEY = new HashMap<>();

    final String name;
    InputConstants.Key key;
    private int clicks;

    public enum Category { MISC }

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = InputConstants.key(key);
        ALL.add(this);
        resetMapping();
    }

    /** Rebuilds the key -> mappings lookup after keys changed. */
    public static void resetMapping() {
        BY_KEY.clear();
        for (KeyMapping m : ALL) {
            if (!m.isUnbound()) BY_KEY.computeIfAbsent(m.key.value(), k -> new ArrayList<>()).add(m);
        }
    }

    /** Host: a press of this key code queues one click on every mapping bound to it. */
    static void click(int key) {
        for (KeyMapping m : BY_KEY.getOrDefault(key, List.of())) m.clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(key.name());
    }
}
