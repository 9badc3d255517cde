package com.brarilia.flytransitions.mixin;

import com.brarilia.flytransitions.teleport.ServerTeleportManager;
import com.brarilia.flytransitions.teleport.TeleportSource;

import java.util.Set;

import net.minecraft.class_243;
import net.minecraft.class_2709;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Catches waystone mods that move the player through the connection directly, past the player's own teleport.
 */
@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerMixin {
    @Shadow
    public class_3222 field_14140;

    @Inject(method = "method_14360", at = @At("HEAD"), cancellable = true)
    private void pft$interceptConnectionTeleport(double x, double y, double z, float yaw, float pitch, Set<class_2709> flags, CallbackInfo ci) {
        // Only waystones are taken here; every other caller already went through the player's teleport.
        TeleportSource source = ServerTeleportManager.resolveConnectionTeleportSource();
        if (source == TeleportSource.WAYSTONE && ServerTeleportManager.interceptStandardTeleport(field_14140, field_14140.method_51469(),
                new class_243(x, y, z), yaw, pitch, flags, source)) {
            ci.cancel();
        }
    }
}
