// Stand-in for Fabric API's ClientPlayNetworking: payloads from this client to the server and the client's receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
    /** The server's player at the other end of this client's connection; the launcher sets it. */
    public static Supplier<class_3222> connection = () -> null;

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) { return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null; }

    public static void send(class_8710 payload) {
        class_3222 player = connection.get();
        class_8710 received = PayloadTypeRegistryImpl.carryToServer(payload);
        // Fabric throws IllegalStateException when sending while not in game; this stub prints the
        // payload and drops it.
        if (player == null || player.method_14239()) {
            System.out.println("[C2S] " + received + " (dropped: not connected)");
            return;
        }
        System.out.println("[C2S] " + player.method_7334().getName() + " -> " + received);
        ServerPlayNetworking.receive(player, received);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
        // Runs the handler at once on the calling thread; Fabric runs client receivers on the
        // client thread.
        if (handler != null) { handler.receive(payload, class_310::method_1551); }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
