package net.selvedex.tntmania;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The fill switch and its three sizes, as sent over the network. The server clamps them so a
 * hand-edited packet can't ask for an oversized slab.
 *
 * <p>Wide and long go up to 50 and high up to 10.</p>
 */
public record FillSettings(boolean on, int wide, int length, int high) implements CustomPacketPayload {

    public static final int MAX_WIDE = 50;
    public static final int MAX_LENGTH = 50;
    public static final int MAX_HIGH = 10;

    /**
     * Fill starts switched off, at 5 × 5 × 1 = 25 blocks.
     */
    public static final FillSettings START = new FillSettings(false, 5, 5, 1);

    public static final Type<FillSettings> TYPE = new Type<>(Identifier.fromNamespaceAndPath(TntMania.ID, "fill"));

    /**
     * Fields are written in this order; reading them in the same order is what keeps both sides in
     * agreement.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FillSettings> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, FillSettings::on,
            ByteBufCodecs.VAR_INT, FillSettings::wide,
            ByteBufCodecs.VAR_INT, FillSettings::length,
            ByteBufCodecs.VAR_INT, FillSettings::high,
            FillSettings::new);

    /** The numbers, held to their allowed ranges. */
    public FillSettings clamped() {
        // Example: wide 0 becomes 1 and wide 999 becomes 50.
        return new FillSettings(on,
                Math.clamp(wide, 1, MAX_WIDE),
                Math.clamp(length, 1, MAX_LENGTH),
                Math.clamp(high, 1, MAX_HIGH));
    }

    public int blocks() {
        // After clamping this is at most 50 × 50 × 10 = 25,000. Unclamped values carry no such
        // bound.
        return wide * length * high;
    }

    public FillSettings withOn(boolean on) {
        // Keeps the sizes exactly as they are; nothing is clamped here.
        return new FillSettings(on, wide, length, high);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
