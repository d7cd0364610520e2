// Stand-in for the game's basic codecs: only what TNT Mania and the host use.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }

        public void encode(ByteBuf buf, Boolean v) { buf.writeBoolean(v); }
    };

    /** Seven bits a byte, low first; the top bit says more follows. */
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(ByteBuf buf) {
            int v = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift > 28) throw new IllegalStateException("VarInt too big");
                byte b = buf.readByte();
                v |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return v;
            }
        }

        public void encode(ByteBuf buf, Integer v) {
            int i = v;
            while ((i & ~0x7F) != 0) {
                buf.writeByte(i & 0x7F | 0x80);
                i >>>= 7;
            }
            buf.writeByte(i);
        }
    };
}
