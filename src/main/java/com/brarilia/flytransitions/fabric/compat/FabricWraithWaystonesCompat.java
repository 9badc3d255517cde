package com.brarilia.flytransitions.fabric.compat;

import com.brarilia.flytransitions.compat.TeleportCompletionHooks;
import com.brarilia.flytransitions.compat.TeleportIntegration;
import com.brarilia.flytransitions.teleport.PendingTeleport;

import net.minecraft.class_3222;
import wraith.fwaystones.access.PlayerEntityMixinAccess;

/**
 * Gives Wraith Waystones' teleport cooldown once an animated waystone teleport has really happened.
 */
public final class FabricWraithWaystonesCompat {
    private FabricWraithWaystonesCompat() {
    }

    public static void initialize(boolean loaded) {
        // Without the mod, no handler is registered, so its classes are never loaded.
        if (!loaded) {
            return;
        }
        TeleportCompletionHooks.register(new TeleportCompletionHooks.Handler() {
            @Override
            public void afterSuccessfulTeleport(class_3222 player, PendingTeleport pendingTeleport, int currentTick) {
                TeleportIntegration integration = pendingTeleport.integration();
                if (integration != null && "WRAITH_WAYSTONES_FABRIC".equals(integration.integrationId())) {
                    ((PlayerEntityMixinAccess) player).fabricWaystones$setTeleportCooldown(integration.cooldownTicks());
                }
            }
        });
    }
}
