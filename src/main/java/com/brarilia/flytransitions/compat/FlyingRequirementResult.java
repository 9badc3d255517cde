/*
 * Possible outcomes of the flying-Pokémon check; only PASS lets it through.
 */
package com.brarilia.flytransitions.compat;

public enum FlyingRequirementResult {
    PASS,
    NO_COMPATIBLE_POKEMON,
    NO_AVAILABLE_POKEMON,
    INTEGRATION_UNAVAILABLE
}
