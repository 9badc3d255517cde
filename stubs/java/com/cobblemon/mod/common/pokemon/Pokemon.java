// Stand-in for Cobblemon's Pokemon: its types and whether it has fainted.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public record Pokemon(Iterable<ElementalType> getTypes, boolean isFainted) {
}
