/*
 * Defines a payload under the "update_server_config" id that carries a ServerConfigSnapshot. It is
 * encoded with OpenConfigScreenPayload's static helpers, so both config payloads share one wire
 * format, including the 256-entry list cap.
 */
package com.brarilia.flytransitions.network;

import com.brarilia.flytransitions.PokemonFlyTransitions;
import com.brarilia.flytransitions.config.ServerConfigSnapshot;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record UpdateServerConfigPayload(ServerConfigSnapshot serverConfig) implements class_8710 {
    public static final class_8710.class_9154<UpdateServerConfigPayload> TYPE = new class_8710.class_9154<>(PokemonFlyTransitions.id("update_server_config"));

    public static final class_9139<class_9129, UpdateServerConfigPayload> CODEC = class_8710.method_56484(
            UpdateServerConfigPayload::write,
            UpdateServerConfigPayload::new
    );

    /**
     * Because this delegates to readSnapshot, a list count out of range throws
     * IllegalArgumentException here too. Layout changes made there apply to this payload
     * automatically.
     */
    public UpdateServerConfigPayload(class_9129 buffer) {
        this(OpenConfigScreenPayload.readSnapshot(buffer));
    }

    private void write(class_9129 buffer) {
        OpenConfigScreenPayload.writeSnapshot(buffer, serverConfig);
    }

    @Override
    public class_8710.class_9154<UpdateServerConfigPayload> method_56479() {
        return TYPE;
    }
}
