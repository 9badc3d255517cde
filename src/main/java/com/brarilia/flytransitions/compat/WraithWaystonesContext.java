/*
 * Keeps per-thread context for a teleport in progress. push stores a new Context for the current
 * thread, current returns it only for the same player UUID and the identical transition object,
 * and clear removes it. A pushed context stays until clear is called with that same object on that
 * thread, so every push needs a matching clear there.
 */
package com.brarilia.flytransitions.compat;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_5454;

public final class WraithWaystonesContext {

    private static final ThreadLocal<Context> CURRENT = new ThreadLocal<>();

    private WraithWaystonesContext() {
    }

    public static Context push(
        class_3222 player,
        class_5454 transition,
        String source,
        int cooldownTicks
    ) {
        Context context = new Context(
            UUID.randomUUID(),
            player.method_5667(),
            transition,
            source,
            cooldownTicks
        );
        CURRENT.set(context);
        return context;
    }

    public static void clear(Context context) {
        // Only the context that is still current is removed, so a late clear for an older context
        // leaves a newer push in place.
        if (CURRENT.get() == context) {
            CURRENT.remove();
        }
    }

    public static Context current(class_3222 player, class_5454 transition) {
        Context context = CURRENT.get();
        if (context == null
            || player == null
            || context.playerId == null
            || !context.playerId.equals(player.method_5667())) {
            return null;
        }
        // Transitions are compared by reference, not with equals, so an equal but separate
        // transition object gets null.
        return context.transition == transition ? context : null;
    }

    public record Context(
        UUID contextId,
        UUID playerId,
        class_5454 transition,
        String source,
        int cooldownTicks
    ) {

        public boolean safetyTeleport() {
            // Matches the source exactly and case-sensitively; a null source gives false.
            return "VOID_TOTEM".equals(source);
        }
    }
}
