/*
 * Defines a network payload with a single translation key string under the "map_teleport_feedback"
 * id. Its codec pairs the buffer constructor with the private write method.
 */
package com.brarilia.flytransitions.network;

import com.brarilia.flytransitions.PokemonFlyTransitions;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record MapTeleportFeedbackPayload(String translationKey) implements class_8710 {
    public static final class_8710.class_9154<MapTeleportFeedbackPayload> TYPE = new class_8710.class_9154<>(PokemonFlyTransitions.id("map_teleport_feedback"));

    public static final class_9139<class_9129, MapTeleportFeedbackPayload> CODEC = class_8710.method_56484(
            MapTeleportFeedbackPayload::write,
            MapTeleportFeedbackPayload::new
    );

    /**
     * Passes the same 256 bound as write; changing it on only one side would make the reader and
     * writer disagree.
     */
    public MapTeleportFeedbackPayload(class_9129 buffer) {
        this(buffer.method_10800(256));
    }

    private void write(class_9129 buffer) {
        buffer.method_10788(translationKey, 256);
    }

    @Override
    public class_8710.class_9154<MapTeleportFeedbackPayload> method_56479() {
        return TYPE;
    }
}
