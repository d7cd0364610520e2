// Stand-in for the game's stream codec: only what TNT Mania and the host use.
package net.minecraft.network.codec;

import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    /** Four fields, written and read in this order. */
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            Function4<T1, T2, T3, T4, C> make) {
        return new StreamCodec<>() {
            public C decode(B buf) { return make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf)); }

            public void encode(B buf, C v) {
                c1.encode(buf, g1.apply(v));
                c2.encode(buf, g2.apply(v));
                c3.encode(buf, g3.apply(v));
                c4.encode(buf, g4.apply(v));
            }
        };
    }
}
