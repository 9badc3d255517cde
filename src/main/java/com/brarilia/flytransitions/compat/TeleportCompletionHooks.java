/*
 * Keeps a static list of handlers and calls each one, in registration order, on successful
 * teleports, server ticks and player cleanup. Because the list is copy-on-write, a handler can be
 * registered while a dispatch loop runs without breaking it; that loop keeps going over the list
 * as it stood when the loop began.
 */
package com.brarilia.flytransitions.compat;

import com.brarilia.flytransitions.teleport.PendingTeleport;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class TeleportCompletionHooks {

    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    private TeleportCompletionHooks() {
    }

    public static void register(Handler handler) {
        // Null handlers and handlers already present (by equals) are ignored, so registering twice
        // does not double the callbacks.
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void afterSuccessfulTeleport(
        class_3222 player,
        PendingTeleport pendingTeleport,
        int currentTick
    ) {
        // An exception thrown by one handler propagates and skips every handler after it.
        for (Handler handler : HANDLERS) {
            handler.afterSuccessfulTeleport(player, pendingTeleport, currentTick);
        }
    }

    public static void tick(MinecraftServer server) {
        for (Handler handler : HANDLERS) {
            handler.tick(server);
        }
    }

    public static void onPlayerCleanup(UUID playerId) {
        for (Handler handler : HANDLERS) {
            handler.onPlayerCleanup(playerId);
        }
    }

    public interface Handler {
        default void afterSuccessfulTeleport(
            class_3222 player,
            PendingTeleport pendingTeleport,
            int currentTick
        ) {
        }

        default void tick(MinecraftServer server) {
        }

        default void onPlayerCleanup(UUID playerId) {
        }
    }
}
