/*
 * Defines a network payload that carries a transition UUID, a dimension identifier, a destination
 * position and yaw and pitch under the "start" id. Its encoding is identical to
 * FinishFlyTransitionPayload's, so the TYPE id alone distinguishes the two messages.
 */
package com.brarilia.flytransitions.network;

import com.brarilia.flytransitions.PokemonFlyTransitions;

import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record StartFlyTransitionPayload(
        UUID transitionId,
        class_2960 dimensionId,
        class_243 destination,
        float yaw,
        float pitch
) implements class_8710 {
    public static final class_8710.class_9154<StartFlyTransitionPayload> TYPE = new class_8710.class_9154<>(PokemonFlyTransitions.id("start"));

    public static final class_9139<class_9129, StartFlyTransitionPayload> CODEC = class_8710.method_56484(
            StartFlyTransitionPayload::write,
            StartFlyTransitionPayload::new
    );

    /**
     * Arguments follow the record components, and write emits the same sequence. The back-to-back
     * float reads return yaw and then pitch only because write puts yaw first.
     */
    public StartFlyTransitionPayload(class_9129 buffer) {
        this(
                buffer.method_10790(),
                buffer.method_10810(),
                buffer.method_52996(),
                buffer.readFloat(),
                buffer.readFloat()
        );
    }

    private void write(class_9129 buffer) {
        buffer.method_10797(transitionId);
        buffer.method_10812(dimensionId);
        // The position goes after the dimension identifier and before the two angles, which is
        // where the constructor reads it.
        buffer.method_52955(destination);
        buffer.method_52941(yaw);
        buffer.method_52941(pitch);
    }

    @Override
    public class_8710.class_9154<StartFlyTransitionPayload> method_56479() {
        return TYPE;
    }
}
