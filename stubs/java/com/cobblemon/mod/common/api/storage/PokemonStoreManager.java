// Stand-in for Cobblemon's PokemonStoreManager: each player's party, set from the launcher's --party options.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3222;

public final class PokemonStoreManager {
    private final Map<String, PlayerPartyStore> parties = new ConcurrentHashMap<>();

    /** NAME=TYPES,TYPES...: each Pokémon's types joined by +, with a trailing ! when it has fainted. */
    public void setParty(String spec) {
        String[] parts = spec.split("=", 2);
        List<Pokemon> members = Arrays.stream(parts[1].split(",")).filter(member -> !member.isBlank()).map(member -> new Pokemon(
                Arrays.stream(member.replace("!", "").split("\\+")).map(ElementalType::new).toList(), member.endsWith("!"))).toList();
        parties.put(parts[0], new PlayerPartyStore(members));
    }

    public PlayerPartyStore getParty(class_3222 player) {
        return parties.getOrDefault(player.method_7334().getName(), new PlayerPartyStore(List.of()));
    }
}
