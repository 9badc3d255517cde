package com.brarilia.flytransitions.teleport;

import com.brarilia.flytransitions.compat.FlyingRequirementProvider;
import com.brarilia.flytransitions.compat.FlyingRequirementResult;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

/**
 * Loaded by name from CobblemonCompat, and only when Cobblemon is present, since it uses Cobblemon's classes.
 */
public final class FlyingPokemonRequirement implements FlyingRequirementProvider {
    private FlyingPokemonRequirement() {
    }

    @Override
    public FlyingRequirementResult check(class_3222 player, boolean requireNotFainted) {
        boolean flyingFound = false;
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
            if (!isFlying(pokemon)) {
                continue;
            }
            // One usable Flying-type Pokémon is enough; fainted ones count only when the setting allows it.
            if (!requireNotFainted || !pokemon.isFainted()) {
                return FlyingRequirementResult.PASS;
            }
            flyingFound = true;
        }
        return flyingFound ? FlyingRequirementResult.NO_AVAILABLE_POKEMON : FlyingRequirementResult.NO_COMPATIBLE_POKEMON;
    }

    private static boolean isFlying(Pokemon pokemon) {
        for (ElementalType type : pokemon.getTypes()) {
            if ("flying".equals(type.getName())) {
                return true;
            }
        }
        return false;
    }
}
