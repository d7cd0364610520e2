// Stand-in for Fabric Loader's main entry point: only what TNT Mania and the host use.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
