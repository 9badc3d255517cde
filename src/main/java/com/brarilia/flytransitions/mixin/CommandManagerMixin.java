/*
 * Brackets each command run through method_9249. The command string is handed to
 * ServerCommandContext on entry and released on return, so teleports the command triggers can be
 * tied to it.
 */
package com.brarilia.flytransitions.mixin;

import com.brarilia.flytransitions.teleport.ServerCommandContext;
import com.mojang.brigadier.ParseResults;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the command being executed on this thread known to the teleport manager.
 */
@Mixin(class_2170.class)
public abstract class CommandManagerMixin {

    @Inject(method = "method_9249", at = @At("HEAD"))
    private void pft$enterCommand(ParseResults<class_2168> parse, String command, CallbackInfo ci) {
        ServerCommandContext.enter(command);
    }

    /**
     * This RETURN injection runs after the command body, so anything it teleported was seen while
     * the command was still entered.
     */
    @Inject(method = "method_9249", at = @At("RETURN"))
    private void pft$exitCommand(ParseResults<class_2168> parse, String command, CallbackInfo ci) {
        ServerCommandContext.exit();
    }
}
