/*
 * Server settings held as public fields that Gson reads and writes by name, so renaming a field
 * loses its saved value.
 */
package com.brarilia.flytransitions.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved as JSON; a field missing from the file keeps the default below.
 */
public final class ServerConfig {
    public boolean enableMod = true;
    public boolean enableForCommands = true;
    public boolean enableFlyToCommand = true;
    public boolean enableForExternalTeleports = true;
    public boolean enableForCrossDimensionWaystones = false;
    public boolean enableForWaystones = true;
    public boolean enableMapTeleport = true;
    public boolean requireFlyingCompatiblePokemon = false;
    public boolean requireFlyingPokemonNotFainted = true;
    public boolean ignoreSpawnAndHubCommands = true;
    /**
     * Starts empty; ServerConfigSnapshot turns a null list from the file into an empty one.
     */
    public List<String> ignoredTeleportCommands = new ArrayList<>();
    public boolean enableTransitionInvulnerability = true;
    /**
     * Whole seconds; the config screen accepts at most four digits.
     */
    public int invulnerabilityGraceSeconds = 3;
    public boolean debugLogging = false;
}
