/*
 * Sends a ServerConfigSnapshot as a payload under the "open_config" id. The static readSnapshot
 * and writeSnapshot pair holds the whole wire layout, and UpdateServerConfigPayload reuses it, so
 * both payloads share one format.
 */
package com.brarilia.flytransitions.network;

import com.brarilia.flytransitions.PokemonFlyTransitions;
import com.brarilia.flytransitions.config.ServerConfigSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenConfigScreenPayload(ServerConfigSnapshot serverConfig) implements class_8710 {
    public static final class_8710.class_9154<OpenConfigScreenPayload> TYPE = new class_8710.class_9154<>(PokemonFlyTransitions.id("open_config"));

    public static final class_9139<class_9129, OpenConfigScreenPayload> CODEC = class_8710.method_56484(
            OpenConfigScreenPayload::write,
            OpenConfigScreenPayload::new
    );

    public OpenConfigScreenPayload(class_9129 buffer) {
        this(readSnapshot(buffer));
    }

    private void write(class_9129 buffer) {
        writeSnapshot(buffer, serverConfig);
    }

    /**
     * Reads strictly by position: ten booleans, the ignored-command list, one boolean, one int,
     * then two booleans. There are no field tags, so writeSnapshot must keep exactly this order;
     * adding a field to only one side shifts every later value.
     */
    public static ServerConfigSnapshot readSnapshot(class_9129 buffer) {
        return new ServerConfigSnapshot(
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                readStringList(buffer),
                buffer.readBoolean(),
                buffer.method_10816(),
                buffer.readBoolean(),
                buffer.readBoolean()
        );
    }

    public static void writeSnapshot(class_9129 buffer, ServerConfigSnapshot snapshot) {
        buffer.method_52964(snapshot.enableMod());
        buffer.method_52964(snapshot.enableForCommands());
        buffer.method_52964(snapshot.enableFlyToCommand());
        buffer.method_52964(snapshot.enableForExternalTeleports());
        buffer.method_52964(snapshot.enableForCrossDimensionWaystones());
        buffer.method_52964(snapshot.enableForWaystones());
        buffer.method_52964(snapshot.enableMapTeleport());
        buffer.method_52964(snapshot.requireFlyingCompatiblePokemon());
        buffer.method_52964(snapshot.requireFlyingPokemonNotFainted());
        buffer.method_52964(snapshot.ignoreSpawnAndHubCommands());
        writeStringList(buffer, snapshot.ignoredTeleportCommands());
        buffer.method_52964(snapshot.enableTransitionInvulnerability());
        buffer.method_10804(snapshot.invulnerabilityGraceSeconds());
        buffer.method_52964(snapshot.debugLogging());
        buffer.method_52964(snapshot.cobblemonIntegrationAvailable());
    }

    /**
     * Rejects a negative count or one above 256 with IllegalArgumentException before the ArrayList
     * is sized. Each entry is read with the 128 bound that writeStringList uses.
     */
    private static List<String> readStringList(class_9129 buffer) {
        int size = buffer.method_10816();
        if (size < 0 || size > 256) {
            throw new IllegalArgumentException("Invalid ignored command list size: " + size);
        }

        List<String> values = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            values.add(buffer.method_10800(128));
        }
        return values;
    }

    private static void writeStringList(class_9129 buffer, List<String> values) {
        // A null list becomes empty, and a longer list is cut to its first 256 entries, so the
        // count never exceeds what readStringList accepts. For example, 300 commands send a count
        // of 256 and drop the last 44.
        List<String> safeValues = values == null
                ? List.of()
                : values.stream().limit(256L).toList();
        buffer.method_10804(safeValues.size());
        for (String value : safeValues) {
            // A null entry is sent as an empty string, so it still fills one slot and the written
            // count stays accurate.
            buffer.method_10788(value == null ? "" : value, 128);
        }
    }

    @Override
    public class_8710.class_9154<OpenConfigScreenPayload> method_56479() {
        return TYPE;
    }
}
