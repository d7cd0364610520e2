// Stand-in for the game's slider: only what TNT Mania and the host use.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** From 0 to 1. */
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Host: moves the slider to a value, clamped to 0..1. */
    public void setValue(double value) {
        this.value = Math.clamp(value, 0.0, 1.0);
        updateMessage();
        applyValue();
    }
}
