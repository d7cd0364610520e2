// Stand-in for the game's attribute instance: only what TNT Mania and the host use.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class AttributeInstance {
    private final Attribute attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute) { this.attribute = attribute.value(); }

    public void addTransientModifier(AttributeModifier m) { modifiers.put(m.id(), m); }
    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }
    public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

    /** (base + additions) * (1 + base multipliers) * each (1 + total multiplier), held to the range. */
    public double getValue() {
        double add = attribute.defaultValue(), onBase = 1, total = 1;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.operation()) {
                case ADD_VALUE -> add += m.amount();
                case ADD_MULTIPLIED_BASE -> onBase += m.amount();
                case ADD_MULTIPLIED_TOTAL -> total *= 1 + m.amount();
            }
        }
        return Math.clamp(add * onBase * total, attribute.min(), attribute.max());
    }
}
