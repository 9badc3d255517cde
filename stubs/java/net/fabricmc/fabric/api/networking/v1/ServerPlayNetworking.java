// Stand-in for Fabric API's ServerPlayNetworking: payloads to a player's client and the server's receivers; each crossing is printed.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) { return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null; }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistryImpl.carryToClient(payload);
        String line = "[S2C] " + player.method_7334().getName() + " <- " + received;
        if (player.method_14239() || !player.field_13987.moddedClient) {
            System.out.println(line + " (dropped: the client has no mod)");
            return;
        }
        System.out.println(line);
        ClientPlayNetworking.receive(received);
    }

    /** Called on arrival, as on the network thread; the handler moves its work to the server thread itself. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
        // Runs the handler at once on the calling thread; Fabric runs server receivers on the
        // server thread.
        if (handler != null) { handler.receive(payload, new ContextImpl(player.field_13995, player)); }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }

    private record ContextImpl(MinecraftServer server, class_3222 player) implements Context {}
}
