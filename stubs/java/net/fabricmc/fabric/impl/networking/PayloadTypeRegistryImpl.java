// Stand-in for Fabric API's payload type registry: the codec of each payload type, per direction; it encodes and decodes what crosses.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistryImpl<B> implements PayloadTypeRegistry<B> {
    public static final PayloadTypeRegistryImpl<class_9129> S2C = new PayloadTypeRegistryImpl<>();
    public static final PayloadTypeRegistryImpl<class_9129> C2S = new PayloadTypeRegistryImpl<>();
    private final Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> codecs = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.comp_2242(), (class_9139<? super class_9129, ? extends class_8710>) codec) != null) { throw new IllegalArgumentException("Payload type " + id.comp_2242() + " is already registered"); }
        return new class_8710.class_9155<>(id, codec);
    }

    /** A payload crosses as bytes: written with its registered codec here, read back with it on the other side. */
    @SuppressWarnings("unchecked")
    private static <T extends class_8710> T carry(PayloadTypeRegistryImpl<class_9129> registry, T payload) {
        class_9139<? super class_9129, class_8710> codec = (class_9139<? super class_9129, class_8710>) registry.codecs.get(payload.method_56479().comp_2242());
        if (codec == null) { throw new IllegalArgumentException("Payload type " + payload.method_56479().comp_2242() + " is not registered for this direction"); }
        class_9129 buffer = new class_9129(Unpooled.buffer());
        codec.encode(buffer, payload);
        // The decoded copy is returned, not the payload passed in, so anything the codec does not
        // write is lost on the way.
        return (T) codec.decode(new class_9129(Unpooled.wrappedBuffer(buffer.unwrap().array(), 0, buffer.unwrap().writerIndex())));
    }

    /**
     * Fabric API has no such method; here it takes the place of sending over a connection.
     */
    public static <T extends class_8710> T carryToClient(T payload) { return carry(S2C, payload); }

    public static <T extends class_8710> T carryToServer(T payload) { return carry(C2S, payload); }
}
