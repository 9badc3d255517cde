/*
 * Keeps each player's animation choice in a concurrent map that init fills from
 * pokemon_fly_transitions-players.json. Lookups read only the map, and each change rewrites the
 * whole file. init must run before setAnimationEnabled, which needs the path it sets.
 */
package com.brarilia.flytransitions.config;

import static com.brarilia.flytransitions.PokemonFlyTransitions.LOGGER;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player animation choice; players without an entry get the animation.
 */
public final class PlayerTransitionPreferences {
    private static final Map<UUID, Boolean> ANIMATION = new ConcurrentHashMap<>();
    private static Path file;

    private PlayerTransitionPreferences() {
    }

    public static void init(Path configDir) {
        file = configDir.resolve("pokemon_fly_transitions-players.json");
        // Clearing first means a missing or unreadable file leaves every player at the default,
        // not at values from an earlier init; entries are added only after a full parse.
        ANIMATION.clear();
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            Map<UUID, Boolean> loaded = ConfigManager.GSON.fromJson(reader, new TypeToken<Map<UUID, Boolean>>() { }.getType());
            if (loaded != null) {
                ANIMATION.putAll(loaded);
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not load player preferences {}", file, exception);
        }
    }

    public static boolean isAnimationEnabled(UUID playerId) {
        return ANIMATION.getOrDefault(playerId, true);
    }

    /**
     * Synchronized so that two changes cannot write the file at the same time.
     */
    public static synchronized void setAnimationEnabled(UUID playerId, boolean enabled) {
        ANIMATION.put(playerId, enabled);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, ConfigManager.GSON.toJson(ANIMATION));
        } catch (IOException exception) {
            LOGGER.error("Could not save player preferences {}", file, exception);
        }
    }
}
