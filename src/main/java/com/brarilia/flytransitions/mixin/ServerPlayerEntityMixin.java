/*
 * Injects into five player methods and hands each call to ServerTeleportManager; all injections
 * sit at the head except one. Teleports are reported as EXTERNAL and cancelled when the manager
 * takes them. Dimension changes are taken the same way and closed off when the original returns.
 * Death is reported before it is processed, and damage immunity is forced on while the manager
 * says so.
 */
package com.brarilia.flytransitions.mixin;

import com.brarilia.flytransitions.teleport.ServerTeleportManager;
import com.brarilia.flytransitions.teleport.TeleportSource;

import java.util.Set;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2709;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Joins the player's teleports, dimension changes, death and damage checks to the teleport manager.
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {

    @Inject(method = "method_48105", at = @At("HEAD"), cancellable = true)
    private void pft$interceptTeleport(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch,
                                       CallbackInfoReturnable<Boolean> cir) {
        // A handled teleport reports success, so the caller does not fall back to another move.
        if (ServerTeleportManager.interceptStandardTeleport(self(), world, new class_243(x, y, z), yaw, pitch, flags, TeleportSource.EXTERNAL)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_5731", at = @At("HEAD"), cancellable = true)
    private void pft$interceptDimensionChange(class_5454 target, CallbackInfoReturnable<class_1297> cir) {
        if (ServerTeleportManager.interceptDimensionChange(self(), target)) {
            // Returning the player itself stands in for the moved entity, so callers see a
            // finished dimension change while the manager handles it.
            cir.setReturnValue(self());
        }
    }

    @Inject(method = "method_5731", at = @At("RETURN"))
    private void pft$endDimensionChange(class_5454 target, CallbackInfoReturnable<class_1297> cir) {
        // Runs where the original method returns; the string is passed to the manager as the
        // reason.
        ServerTeleportManager.endVanillaDimensionChange(self(), "changeDimension returned");
    }

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void pft$onDeath(class_1282 source, CallbackInfo ci) {
        ServerTeleportManager.onPlayerDeath(self());
    }

    @Inject(method = "method_5679", at = @At("HEAD"), cancellable = true)
    private void pft$transitionInvulnerability(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        if (ServerTeleportManager.isTransitionInvulnerable(self())) {
            // True makes the check report the player as immune to any damage source for as long as
            // the manager reports a transition.
            cir.setReturnValue(true);
        }
    }

    private class_3222 self() {
        // The mixin is merged into the player class, so this is the player; the Object cast gets
        // past the compile-time type.
        return (class_3222) (Object) this;
    }
}
