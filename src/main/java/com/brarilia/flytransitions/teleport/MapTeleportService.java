/*
 * Checks a map teleport request against the server config, the target level, the player's explored
 * chunks and a per-player cooldown, in that order. The first request that passes all of them goes
 * to ServerTeleportManager.beginManualTransition as a MAP transition. Every outcome is sent to the
 * player through reply, which also logs it when debug logging is on. Only a successful start
 * records the cooldown, and onPlayerDisconnect drops that record.
 */
package com.brarilia.flytransitions.teleport;

import com.brarilia.flytransitions.PokemonFlyTransitions;
import com.brarilia.flytransitions.config.ConfigManager;
import com.brarilia.flytransitions.network.MapTeleportFeedbackPayload;
import com.brarilia.flytransitions.network.PFTNetworkBridge;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Teleports asked for from a client map. Each outcome goes back as a translation key, so the map
 * screen the player is looking at can show it.
 */
public final class MapTeleportService {
    /**
     * Counted in server ticks from the last started teleport: a start at tick 100 refuses requests
     * up to tick 139 and allows one at 140.
     */
    private static final int COOLDOWN_TICKS = 40;
    /**
     * Keyed by player UUID and written only after a transition has begun, so refused or failed
     * requests never start the cooldown.
     */
    private static final Map<UUID, Integer> LAST_STARTED = new ConcurrentHashMap<>();

    private MapTeleportService() {
    }

    /**
     * Returns null for a null string or one the identifier parser rejects; request treats a null
     * dimension as the player's current one.
     */
    public static class_5321<class_1937> dimensionFromString(String value) {
        class_2960 id = value == null ? null : class_2960.method_12829(value);
        return id == null ? null : class_5321.method_29179(class_7924.field_41223, id);
    }

    /**
     * Returns 1 when a transition began and 0 for every refusal, which is what reply returns.
     * Exploration is checked before the cooldown, so a second request in the same tick for
     * unexplored land is reported as not_explored, not cooldown.
     */
    public static int request(class_3222 player, int x, int z, class_5321<class_1937> dimension, String origin) {
        class_5321<class_1937> key = dimension == null ? player.method_51469().method_27983() : dimension;
        debug(player, origin, "REQUEST " + key.method_29177() + " " + x + " " + z);
        if (!ConfigManager.server().enableMapTeleport) {
            return reply(player, origin, "message.pokemon_fly_transitions.map_teleport.disabled");
        }
        class_3218 level = player.field_13995.method_3847(key);
        if (level == null) {
            return reply(player, origin, "message.pokemon_fly_transitions.map_teleport.invalid_dimension");
        }
        // Block coordinates become chunk coordinates by an arithmetic shift, which floors: x 40
        // gives chunk 2, and x -1 gives chunk -1 rather than 0.
        if (!MapExplorationTracker.isExplored(player, key, x >> 4, z >> 4)) {
            return reply(player, origin, "message.pokemon_fly_transitions.map_teleport.not_explored");
        }
        int now = player.field_13995.method_3780();
        Integer last = LAST_STARTED.get(player.method_5667());
        if (last != null && now - last < COOLDOWN_TICKS) {
            return reply(player, origin, "message.pokemon_fly_transitions.map_teleport.cooldown");
        }
        // The column centre, on top of the highest motion-blocking block.
        class_243 position = new class_243(x + 0.5D, level.method_8624(class_2902.class_2903.field_13197, x, z), z + 0.5D);
        // The flight keeps the player's current yaw and pitch; a false result reports failed and
        // leaves the cooldown untouched.
        if (!ServerTeleportManager.beginManualTransition(player,
                new FlyTeleportTarget(key, position, player.method_36454(), player.method_36455()), TeleportSource.MAP)) {
            return reply(player, origin, "message.pokemon_fly_transitions.map_teleport.failed");
        }
        // now was read before the checks, so the cooldown counts from the tick the request
        // arrived.
        LAST_STARTED.put(player.method_5667(), now);
        reply(player, origin, "message.pokemon_fly_transitions.map_teleport.started");
        // reply always returns 0, so the success path sends the started key and returns 1 itself.
        return 1;
    }

    public static void onPlayerDisconnect(class_3222 player) {
        LAST_STARTED.remove(player.method_5667());
    }

    private static int reply(class_3222 player, String origin, String key) {
        PFTNetworkBridge.sendToClient(player, new MapTeleportFeedbackPayload(key));
        debug(player, origin, key);
        return 0;
    }

    private static void debug(class_3222 player, String origin, String detail) {
        if (ConfigManager.server().debugLogging) {
            PokemonFlyTransitions.LOGGER.info("[debug] MAP_TELEPORT player={} origin={} {}",
                    player.method_7334().getName(), origin, detail);
        }
    }
}
