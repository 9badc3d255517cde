/*
 * In memory, each player maps dimension-id strings to sets of packed chunk coordinates, loaded
 * lazily from that player's JSON file the first time any call touches them. tick() adds the disc
 * of chunks around each online player once in 20 calls and marks the players who gained any.
 * saveDirty writes only marked players, and disconnect saves a player's data, then drops it.
 * isExplored answers from the same sets.
 */
package com.brarilia.flytransitions.teleport;

import static com.brarilia.flytransitions.PokemonFlyTransitions.LOGGER;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Chunks each player has been near, per dimension, so map teleports only reach places the player
 * has seen. Every call comes on the server thread, so plain maps suffice.
 */
public final class MapExplorationTracker {
    /**
     * Counts the chunks with dx² + dz² ≤ 64 around the player's chunk, a disc of 197.
     */
    private static final int RADIUS = 8;
    private static final Gson GSON = new Gson();
    private static final Type TYPE = new TypeToken<Map<String, Set<Long>>>() { }.getType();
    private static final Map<UUID, Map<String, Set<Long>>> EXPLORED = new HashMap<>();
    private static final Set<UUID> DIRTY = new HashSet<>();

    private MapExplorationTracker() {
    }

    public static void tick(MinecraftServer server) {
        // Returns unless the server's method_3780 count is a multiple of 20.
        if (server.method_3780() % 20 != 0) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            Set<Long> chunks = chunks(server, player.method_5667(), player.method_51469().method_27983());
            // Flooring before the shift keeps negative coordinates right: x = -0.5 floors to -1,
            // chunk -1, where plain truncation would give 0.
            int chunkX = (int) Math.floor(player.method_23317()) >> 4;
            int chunkZ = (int) Math.floor(player.method_23321()) >> 4;
            boolean changed = false;
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    if (dx * dx + dz * dz <= RADIUS * RADIUS) {
                        // add returns true only for a new chunk, so a player who stays in known
                        // ground is not marked dirty.
                        changed |= chunks.add(pack(chunkX + dx, chunkZ + dz));
                    }
                }
            }
            if (changed) {
                DIRTY.add(player.method_5667());
            }
        }
    }

    public static boolean isExplored(class_3222 player, class_5321<class_1937> dimension, int chunkX, int chunkZ) {
        // A query can load the player's file and create an empty set for the dimension.
        return chunks(player.field_13995, player.method_5667(), dimension).contains(pack(chunkX, chunkZ));
    }

    public static void saveDirty(MinecraftServer server) {
        // Iterates a copy because save removes each id from DIRTY.
        for (UUID playerId : Set.copyOf(DIRTY)) {
            save(server, playerId);
        }
    }

    public static void onPlayerDisconnect(class_3222 player, MinecraftServer server) {
        // Saving before removal matters, because save reads the data from EXPLORED.
        save(server, player.method_5667());
        EXPLORED.remove(player.method_5667());
    }

    private static Set<Long> chunks(MinecraftServer server, UUID playerId, class_5321<class_1937> dimension) {
        // Dimensions are keyed by their identifier string so that they serialize as JSON object
        // keys.
        return EXPLORED.computeIfAbsent(playerId, id -> load(server, id))
                .computeIfAbsent(dimension.method_29177().toString(), key -> new HashSet<>());
    }

    private static Map<String, Set<Long>> load(MinecraftServer server, UUID playerId) {
        Path file = file(server, playerId);
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                Map<String, Set<Long>> loaded = GSON.fromJson(reader, TYPE);
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException | RuntimeException exception) {
                LOGGER.error("Could not load explored chunks {}", file, exception);
            }
        }
        return new HashMap<>();
    }

    private static void save(MinecraftServer server, UUID playerId) {
        Map<String, Set<Long>> data = EXPLORED.get(playerId);
        // The dirty mark is removed before writing, so a player whose file fails to write is not
        // retried until new chunks mark them again.
        if (!DIRTY.remove(playerId) || data == null) {
            return;
        }
        Path file = file(server, playerId);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(data));
        } catch (IOException exception) {
            LOGGER.error("Could not save explored chunks {}", file, exception);
        }
    }

    private static Path file(MinecraftServer server, UUID playerId) {
        return server.method_27050(class_5218.field_24188).resolve("pokemon_fly_transitions/explored/" + playerId + ".json");
    }

    /**
     * x fills the high 32 bits; masking z stops its sign extension from overwriting them: (1, -1)
     * packs to 8589934591, where unmasked it would be -1.
     */
    private static long pack(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
    }
}
