// Stand-in for Minecraft's PlayerManager: the online players, joins, leaves and respawns.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public class_3222 method_14602(UUID uuid) { return players.stream().filter(player -> player.method_5667().equals(uuid)).findFirst().orElse(null); }

    public class_3222 byName(String name) { return players.stream().filter(player -> player.method_7334().getName().equalsIgnoreCase(name)).findFirst().orElse(null); }

    public List<class_3222> method_14571() { return players; }

    /** Offline-mode UUIDs, so a player keeps the same UUID across restarts. */
    public class_3222 join(String name, int permissionLevel, boolean moddedClient) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server, server.method_3847(class_1937.field_25179), new GameProfile(uuid, name), permissionLevel);
        player.field_13987 = new class_3244(player, moddedClient);
        players.add(player);
        System.out.println(name + " joined the game");
        method_14576(player);
        return player;
    }

    public void leave(class_3222 player) {
        player.disconnected = true;
        players.remove(player);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        System.out.println(player.method_7334().getName() + " left the game");
    }

    /** A new player object replaces the old one at the overworld spawn, as after death. */
    public class_3222 method_14556(class_3222 player, boolean alive, class_1297.class_5529 reason) {
        // The alive flag and the removal reason are ignored in this stub, and the old player's
        // state is not carried over; in Minecraft, alive (as when leaving the End) makes the new
        // player copy the old one's full state.
        class_3222 respawned = new class_3222(server, server.method_3847(class_1937.field_25179), player.method_7334(),
                player.method_5687(4) ? 4 : player.method_5687(2) ? 2 : 0);
        respawned.field_13987 = player.field_13987;
        respawned.field_13987.field_14140 = respawned;
        players.set(players.indexOf(player), respawned);
        System.out.println("[S2C] " + player.method_7334().getName() + " <- respawn in " + respawned.method_51469().method_27983().method_29177()
                + " at " + respawned.method_19538());
        return respawned;
    }

    public void method_14576(class_3222 player) { server.method_3734().method_9241(player); }
}
