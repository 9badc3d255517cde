/*
 * Passes the player object returned from method_14556 to ServerTeleportManager once the respawn
 * has built it.
 */
package com.brarilia.flytransitions.mixin;

import com.brarilia.flytransitions.teleport.ServerTeleportManager;

import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tells the teleport manager about the player object that a respawn creates.
 */
@Mixin(class_3324.class)
public abstract class PlayerManagerMixin {

    @Inject(method = "method_14556", at = @At("RETURN"))
    private void pft$onRespawn(class_3222 player, boolean alive, class_1297.class_5529 reason, CallbackInfoReturnable<class_3222> cir) {
        // The new object is the return value; the player parameter is the one being replaced.
        ServerTeleportManager.onPlayerRespawn(cir.getReturnValue());
    }
}
