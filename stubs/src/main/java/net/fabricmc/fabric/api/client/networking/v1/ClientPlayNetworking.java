// Stand-in for Fabric's client networking: only what TNT Mania and the host use.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    /** True when joined to a server that has the mod and a receiver for this type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        return c != null && c.serverHasMod() && ServerPlayNetworking.accepts(type);
    }

    /** Hands it to the server's receiver for this client's player; a server without the mod ignores it. */
    public static void send(CustomPacketPayload payload) {
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        if (c == null) throw new IllegalStateException("not connected to a server");
        if (canSend(payload.type())) ServerPlayNetworking.deliver(c.player(), payload);
    }
}
