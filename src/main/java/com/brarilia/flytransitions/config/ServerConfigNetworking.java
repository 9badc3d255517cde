/*
 * Applies a server config snapshot sent by a player. The sender must pass the method_5687(2)
 * check; after that the server config is replaced, map permissions are refreshed for the sender's
 * field_13995, and the sender is told the config was saved.
 */
package com.brarilia.flytransitions.config;

import com.brarilia.flytransitions.PokemonFlyTransitions;
import com.brarilia.flytransitions.teleport.MapTeleportCompatNotifier;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class ServerConfigNetworking {

    private ServerConfigNetworking() {
    }

    public static void applyRemoteUpdate(class_3222 player, ServerConfigSnapshot snapshot) {
        // A rejected update changes nothing and only logs a warning naming the sender, or
        // "unknown" when player is null.
        if (player == null || !player.method_5687(2)) {
            PokemonFlyTransitions.LOGGER.warn("Rejected server config update from {}", player == null ? "unknown" : player.method_7334().getName());
            return;
        }
        ConfigManager.replaceServer(snapshot.toConfig());
        MapTeleportCompatNotifier.refreshMapPermissions(player.field_13995);
        player.method_43496(class_2561.method_43471("commands.pokemon_fly_transitions.config.saved_server"));
        PokemonFlyTransitions.LOGGER.info("Server config updated in-game by {}", player.method_7334().getName());
    }
}
