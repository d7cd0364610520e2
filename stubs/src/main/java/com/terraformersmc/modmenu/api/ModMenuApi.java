// Stand-in for Mod Menu's entry point: only what TNT Mania and the host use.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
