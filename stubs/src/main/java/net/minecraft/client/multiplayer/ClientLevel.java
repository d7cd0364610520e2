// Stand-in for the game's world on the client: only what TNT Mania and the host use.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
