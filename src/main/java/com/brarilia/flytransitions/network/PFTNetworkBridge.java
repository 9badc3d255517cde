/*
 * Keeps one static client sender and one static server sender, installed through the setters, and
 * forwards payloads to them. Until a sender is set, the matching send call does nothing, so
 * payloads sent before setup are dropped without error.
 */
package com.brarilia.flytransitions.network;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class PFTNetworkBridge {
    private static ClientSender clientSender;
    private static ServerSender serverSender;

    private PFTNetworkBridge() {}

    public static void setClientSender(ClientSender sender) {
        clientSender = sender;
    }

    public static void setServerSender(ServerSender sender) {
        serverSender = sender;
    }

    public static void sendToServer(class_8710 payload) {
        if (clientSender != null) {
            clientSender.sendToServer(payload);
        }
    }

    public static void sendToClient(class_3222 player, class_8710 payload) {
        if (serverSender != null) {
            serverSender.sendToClient(player, payload);
        }
    }

    /**
     * Installed with setClientSender, and used only by sendToServer.
     */
    public interface ClientSender {
        void sendToServer(class_8710 payload);
    }

    public interface ServerSender {
        void sendToClient(class_3222 player, class_8710 payload);
    }
}
