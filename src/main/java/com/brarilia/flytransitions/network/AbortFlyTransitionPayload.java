/*
 * Defines a network payload that carries a transition UUID and a reason string under the "abort"
 * id. Its codec pairs the buffer constructor with the private write method.
 */
package com.brarilia.flytransitions.network;

import com.brarilia.flytransitions.PokemonFlyTransitions;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AbortFlyTransitionPayload(UUID transitionId, String reason) implements class_8710 {
    public static final class_8710.class_9154<AbortFlyTransitionPayload> TYPE = new class_8710.class_9154<>(PokemonFlyTransitions.id("abort"));

    public static final class_9139<class_9129, AbortFlyTransitionPayload> CODEC = class_8710.method_56484(
            AbortFlyTransitionPayload::write,
            AbortFlyTransitionPayload::new
    );

    /**
     * Reads the UUID and then the reason, the order write emits them in. Both sides pass the same
     * 256 bound for the string.
     */
    public AbortFlyTransitionPayload(class_9129 buffer) {
        this(buffer.method_10790(), buffer.method_10800(256));
    }

    private void write(class_9129 buffer) {
        buffer.method_10797(transitionId);
        buffer.method_10788(reason, 256);
    }

    /**
     * Returns the shared TYPE, so every instance resolves to the "abort" id.
     */
    @Override
    public class_8710.class_9154<AbortFlyTransitionPayload> method_56479() {
        return TYPE;
    }
}
