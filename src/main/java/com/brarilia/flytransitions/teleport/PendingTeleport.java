/*
 * Holds one deferred teleport in one of two shapes. standard keeps relatives and no transition.
 * dimensionChange copies the transition's level, position, yaw and pitch into the plain fields, so
 * both shapes expose the same destination. execute chooses its path by whether transition is set.
 */
package com.brarilia.flytransitions.teleport;

import com.brarilia.flytransitions.compat.TeleportIntegration;

import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2709;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5454;

/**
 * A teleport held back until the client is ready. Standard teleports keep their relatives;
 * dimension changes keep the original transition (integration may be null).
 */
public record PendingTeleport(
        UUID transitionId,
        TeleportSource source,
        class_5321<class_1937> targetDimension,
        class_243 targetPosition,
        float yaw,
        float pitch,
        int createdTick,
        Set<class_2709> relatives,
        class_5454 transition,
        TeleportIntegration integration
) {
    public static PendingTeleport standard(TeleportSource source, class_3218 level, class_243 position, float yaw,
                                           float pitch, Set<class_2709> relatives, int createdTick) {
        // Each pending teleport gets a fresh random transitionId; transition and integration stay
        // null, so execute takes the level-lookup path.
        return new PendingTeleport(UUID.randomUUID(), source, level.method_27983(), position, yaw, pitch, createdTick,
                relatives, null, null);
    }

    public static PendingTeleport dimensionChange(TeleportSource source, class_5454 transition,
                                                  TeleportIntegration integration, int createdTick) {
        // relatives is an empty set here, because the transition carries the whole destination.
        return new PendingTeleport(UUID.randomUUID(), source, transition.comp_2820().method_27983(), transition.comp_2821(),
                transition.comp_2823(), transition.comp_2824(), createdTick, Set.of(), transition, integration);
    }

    /**
     * Runs the real teleport; false when it did not happen.
     */
    public boolean execute(class_3222 player) {
        if (transition != null) {
            // Success is judged only by the call returning a non-null result.
            return player.method_5731(transition) != null;
        }
        // A key with no matching level yields false without moving the player.
        class_3218 level = player.field_13995.method_3847(targetDimension);
        return level != null && player.method_48105(level, targetPosition.field_1352, targetPosition.field_1351,
                targetPosition.field_1350, relatives, yaw, pitch);
    }
}
