/*
 * Carries the server config across the network as an immutable record. from() copies a
 * ServerConfig and adds whether Cobblemon integration is available, and toConfig() builds a fresh
 * ServerConfig from the components. The config screen receives one, edits a copy of its values and
 * sends a new one back. Component order, ServerConfig's fields and the screen's indexes therefore
 * have to change together.
 */
package com.brarilia.flytransitions.config;

import com.brarilia.flytransitions.compat.CobblemonCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Component order is the wire order of OpenConfigScreenPayload.readSnapshot.
 */
public record ServerConfigSnapshot(
        boolean enableMod,
        boolean enableForCommands,
        boolean enableFlyToCommand,
        boolean enableForExternalTeleports,
        boolean enableForCrossDimensionWaystones,
        boolean enableForWaystones,
        boolean enableMapTeleport,
        boolean requireFlyingCompatiblePokemon,
        boolean requireFlyingPokemonNotFainted,
        boolean ignoreSpawnAndHubCommands,
        List<String> ignoredTeleportCommands,
        boolean enableTransitionInvulnerability,
        int invulnerabilityGraceSeconds,
        boolean debugLogging,
        boolean cobblemonIntegrationAvailable
) {
    public static ServerConfigSnapshot from(ServerConfig config) {
        // Integration availability is read when the snapshot is taken, since no config field holds
        // it.
        return new ServerConfigSnapshot(config.enableMod, config.enableForCommands, config.enableFlyToCommand,
                config.enableForExternalTeleports, config.enableForCrossDimensionWaystones, config.enableForWaystones,
                config.enableMapTeleport, config.requireFlyingCompatiblePokemon, config.requireFlyingPokemonNotFainted,
                config.ignoreSpawnAndHubCommands, copy(config.ignoredTeleportCommands),
                config.enableTransitionInvulnerability, config.invulnerabilityGraceSeconds, config.debugLogging,
                CobblemonCompat.isAvailable());
    }

    /**
     * cobblemonIntegrationAvailable is dropped here: it describes the server, not a setting, so a
     * value sent back by a client changes nothing.
     */
    public ServerConfig toConfig() {
        ServerConfig config = new ServerConfig();
        config.enableMod = enableMod;
        config.enableForCommands = enableForCommands;
        config.enableFlyToCommand = enableFlyToCommand;
        config.enableForExternalTeleports = enableForExternalTeleports;
        config.enableForCrossDimensionWaystones = enableForCrossDimensionWaystones;
        config.enableForWaystones = enableForWaystones;
        config.enableMapTeleport = enableMapTeleport;
        config.requireFlyingCompatiblePokemon = requireFlyingCompatiblePokemon;
        config.requireFlyingPokemonNotFainted = requireFlyingPokemonNotFainted;
        config.ignoreSpawnAndHubCommands = ignoreSpawnAndHubCommands;
        config.ignoredTeleportCommands = copy(ignoredTeleportCommands);
        config.enableTransitionInvulnerability = enableTransitionInvulnerability;
        config.invulnerabilityGraceSeconds = invulnerabilityGraceSeconds;
        config.debugLogging = debugLogging;
        return config;
    }

    // A copy each way, so the live config and a snapshot never share one list.
    private static List<String> copy(List<String> values) {
        // Null becomes an empty list, so a file that lacks the list or nulls it still yields a
        // usable one.
        return values == null ? new ArrayList<>() : new ArrayList<>(values);
    }
}
