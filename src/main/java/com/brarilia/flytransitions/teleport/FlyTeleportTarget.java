/*
 * A teleport destination that names its dimension by key instead of holding the level; of() keeps
 * only the level's key, along with position and rotation.
 */
package com.brarilia.flytransitions.teleport;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public record FlyTeleportTarget(class_5321<class_1937> levelKey, class_243 position, float yaw, float pitch) {
    public static FlyTeleportTarget of(class_3218 level, class_243 position, float yaw, float pitch) {
        return new FlyTeleportTarget(level.method_27983(), position, yaw, pitch);
    }
}
