/*
 * Holds the mod id and logger shared by the other classes; id() pairs MOD_ID with a path, and init
 * loads both config stores from one directory.
 */
package com.brarilia.flytransitions;

import com.brarilia.flytransitions.config.ConfigManager;
import com.brarilia.flytransitions.config.PlayerTransitionPreferences;

import java.nio.file.Path;

import net.minecraft.class_2960;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PokemonFlyTransitions {
    public static final String MOD_ID = "pokemon_fly_transitions";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private PokemonFlyTransitions() {
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    /**
     * Both loaders keep the file path resolved here, so this must run before either class saves
     * anything.
     */
    public static void init(Path configDir) {
        ConfigManager.init(configDir);
        PlayerTransitionPreferences.init(configDir);
    }
}
