/*
 * Defines a network payload that holds only a transition UUID under the "animation_complete" id.
 * The codec pairs the buffer constructor with the private write method, so reading and writing
 * cover the same single field.
 */
package com.brarilia.flytransitions.network;

import com.brarilia.flytransitions.PokemonFlyTransitions;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AnimationCompletePayload(UUID transitionId) implements class_8710 {
    public static final class_8710.class_9154<AnimationCompletePayload> TYPE = new class_8710.class_9154<>(PokemonFlyTransitions.id("animation_complete"));

    public static final class_9139<class_9129, AnimationCompletePayload> CODEC = class_8710.method_56484(
            AnimationCompletePayload::write,
            AnimationCompletePayload::new
    );

    /**
     * Decodes exactly one UUID. If write ever gains fields, this constructor must read them in the
     * same order.
     */
    public AnimationCompletePayload(class_9129 buffer) {
        this(buffer.method_10790());
    }

    private void write(class_9129 buffer) {
        buffer.method_10797(transitionId);
    }

    @Override
    public class_8710.class_9154<AnimationCompletePayload> method_56479() {
        return TYPE;
    }
}
