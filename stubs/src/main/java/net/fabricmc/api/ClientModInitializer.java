// Stand-in for Fabric Loader's client entry point: only what TNT Mania and the host use.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
