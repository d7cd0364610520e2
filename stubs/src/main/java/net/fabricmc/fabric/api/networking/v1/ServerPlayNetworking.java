// Stand-in for Fabric API's server play networking: only what TNT Mania and the host use.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerPlayer player) {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Host: the server receives this type, so a client may send it. */
    public static boolean accepts(CustomPacketPayload.Type<?> type) { return RECEIVERS.containsKey(type); }

    /** Host: a payload from the client of player, encoded into a Netty buffer, decoded, handed to the receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(ServerPlayer player, T payload) {
        var codec = (StreamCodec<? super RegistryFriendlyByteBuf, T>) PayloadTypeRegistry.serverboundPlay().codecs.get(payload.type());
        var handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        handler.receive(codec.decode(buf), new Context(((ServerLevel) player.level()).getServer(), player));
    }
}
