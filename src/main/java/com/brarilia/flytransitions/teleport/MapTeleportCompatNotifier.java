package com.brarilia.flytransitions.teleport;

import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.server.MinecraftServer;

public final class MapTeleportCompatNotifier {
    private MapTeleportCompatNotifier() {
    }

    /**
     * Client map mods offer teleports from the command tree they were sent, so it is sent again
     * whenever what a player may run can have changed.
     */
    public static void refreshMapPermissions(MinecraftServer server) {
        class_3324 players = server.method_3760();
        for (class_3222 player : players.method_14571()) {
            players.method_14576(player);
        }
    }
}
