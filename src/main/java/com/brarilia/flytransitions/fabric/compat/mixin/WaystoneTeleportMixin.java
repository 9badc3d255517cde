/*
 * Wraps the call by which WaystoneBlockEntity.doTeleport moves a player to another dimension.
 * While that call runs, WraithWaystonesContext holds the player, the target, the teleport source
 * name and the cooldown.
 */
package com.brarilia.flytransitions.fabric.compat.mixin;

import com.brarilia.flytransitions.compat.WraithWaystonesContext;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;
import wraith.fwaystones.access.PlayerEntityMixinAccess;
import wraith.fwaystones.block.WaystoneBlockEntity;
import wraith.fwaystones.util.TeleportSources;

/**
 * Marks Wraith Waystones' dimension change, so the teleport manager knows its source and cooldown.
 */
@Mixin(WaystoneBlockEntity.class)
public abstract class WaystoneTeleportMixin {

    /**
     * The handler takes the redirected call's receiver and argument, then doTeleport's own
     * parameters, which is how the source enum is reached.
     */
    @Redirect(method = "doTeleport", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5731(Lnet/minecraft/class_5454;)Lnet/minecraft/class_1297;"))
    private class_1297 pft$changeDimensionInContext(class_3222 player, class_5454 target, class_3222 user, class_3218 world, class_5454 transition, TeleportSources source) {
        // The mod has just given the player this source's cooldown.
        int cooldownTicks = ((PlayerEntityMixinAccess) player).fabricWaystones$getTeleportCooldown();
        WraithWaystonesContext.Context context = WraithWaystonesContext.push(player, target, source.name(), cooldownTicks);
        try {
            // The finally block clears exactly the pushed context even if the move throws, so it
            // does not outlive this call.
            return player.method_5731(target);
        } finally {
            WraithWaystonesContext.clear(context);
        }
    }
}
