// Stand-in for Cobblemon's PlayerPartyStore: the Pokémon a player carries.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Iterator;
import java.util.List;

public record PlayerPartyStore(List<Pokemon> members) implements Iterable<Pokemon> {
    @Override
    public Iterator<Pokemon> iterator() { return members.iterator(); }
}
