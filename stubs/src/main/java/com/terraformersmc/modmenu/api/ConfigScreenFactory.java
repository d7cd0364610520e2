// Stand-in for Mod Menu's settings screen factory: only what TNT Mania and the host use.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
