/*
 * Holds the live server config and mirrors it to pokemon_fly_transitions-server.json in the config
 * directory. init must run first because it sets the file path; it then loads an existing file or
 * writes the defaults. replaceServer swaps the whole object and saves it, and reloadServer reads
 * the file back in.
 */
package com.brarilia.flytransitions.config;

import static com.brarilia.flytransitions.PokemonFlyTransitions.LOGGER;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

public final class ConfigManager {
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path file;
    /**
     * Volatile so that a config swapped on one thread is seen by readers on another.
     */
    private static volatile ServerConfig server = new ServerConfig();

    private ConfigManager() {
    }

    public static void init(Path configDir) {
        file = configDir.resolve("pokemon_fly_transitions-server.json");
        if (Files.exists(file)) {
            reloadServer();
        } else {
            save();
        }
    }

    public static ServerConfig server() {
        return server;
    }

    public static void replaceServer(ServerConfig config) {
        server = config;
        save();
    }

    /**
     * A file that cannot be read or parsed leaves the live config as it was.
     */
    public static boolean reloadServer() {
        try (Reader reader = Files.newBufferedReader(file)) {
            // An empty file parses to null, which requireNonNull turns into an exception, so the
            // failure is logged and the old config stays in place.
            server = Objects.requireNonNull(GSON.fromJson(reader, ServerConfig.class), "empty file");
            return true;
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not load server config {}", file, exception);
            return false;
        }
    }

    public static void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(server));
        } catch (IOException exception) {
            LOGGER.error("Could not save server config {}", file, exception);
        }
    }
}
