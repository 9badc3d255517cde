/*
 * Registers the mod's server commands. It adds flyto first, then the pokemonflytransitions root
 * with config and reload, then the pft root, which repeats those two and adds animation, debug and
 * mapteleport branches. The pokemonflytransitions root applies the method_9259(2) requirement to
 * its whole tree. The pft root applies that requirement per child, so animation for oneself and
 * mapteleport carry no requirement, while config, reload, debug and the player-list forms of
 * animation do. Handlers read and write shared state through ConfigManager.server() and
 * PlayerTransitionPreferences. Each handler's int becomes the command result.
 */
package com.brarilia.flytransitions.command;

import com.brarilia.flytransitions.config.ConfigManager;
import com.brarilia.flytransitions.config.PlayerTransitionPreferences;
import com.brarilia.flytransitions.config.ServerConfigSnapshot;
import com.brarilia.flytransitions.network.OpenConfigScreenPayload;
import com.brarilia.flytransitions.network.PFTNetworkBridge;
import com.brarilia.flytransitions.teleport.MapTeleportCompatNotifier;
import com.brarilia.flytransitions.teleport.MapTeleportService;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public final class ServerFlyTransitionCommands {
    private ServerFlyTransitionCommands() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // flyto is registered from here, so a single call to this method installs every command in
        // this package.
        FlyToCommand.register(dispatcher);
        dispatcher.register(class_2170.method_9247("pokemonflytransitions")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("config")
                        .executes(context -> openConfigScreen(context.getSource())))
                .then(class_2170.method_9247("reload")
                        .executes(context -> reloadServerConfig(context.getSource()))));
        // This root has no requirement of its own, so each restricted child carries its own
        // requires call. Running animation with no subcommand behaves like animation status for
        // the executing player. The mapteleport dimension word is optional and is passed as null
        // when it is omitted.
        dispatcher.register(class_2170.method_9247("pft")
                .then(class_2170.method_9247("config")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> openConfigScreen(context.getSource())))
                .then(class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> reloadServerConfig(context.getSource())))
                .then(class_2170.method_9247("animation")
                        .executes(context -> animationStatus(context.getSource()))
                        .then(class_2170.method_9247("status")
                                .executes(context -> animationStatus(context.getSource()))
                                .then(class_2170.method_9244("players", class_2186.method_9308())
                                        .requires(source -> source.method_9259(2))
                                        .executes(context -> animationStatus(context.getSource(), class_2186.method_9312(context, "players")))))
                        .then(class_2170.method_9247("on")
                                .executes(context -> setAnimation(context.getSource(), true))
                                .then(class_2170.method_9244("players", class_2186.method_9308())
                                        .requires(source -> source.method_9259(2))
                                        .executes(context -> setAnimation(
                                                context.getSource(),
                                                class_2186.method_9312(context, "players"),
                                                true
                                        ))))
                        .then(class_2170.method_9247("off")
                                .executes(context -> setAnimation(context.getSource(), false))
                                .then(class_2170.method_9244("players", class_2186.method_9308())
                                        .requires(source -> source.method_9259(2))
                                        .executes(context -> setAnimation(
                                                context.getSource(),
                                                class_2186.method_9312(context, "players"),
                                                false
                                        )))))
                .then(class_2170.method_9247("debug")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> debugStatus(context.getSource()))
                        .then(class_2170.method_9247("status")
                                .executes(context -> debugStatus(context.getSource())))
                        .then(class_2170.method_9247("on")
                                .executes(context -> setDebugLogging(context.getSource(), true)))
                        .then(class_2170.method_9247("off")
                                .executes(context -> setDebugLogging(context.getSource(), false))))
                .then(class_2170.method_9247("mapteleport")
                        .then(class_2170.method_9247("xaero")
                                .executes(context -> xaeroInstructions(context.getSource())))
                        .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                                .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                                        .executes(context -> mapTeleport(context, null))
                                        .then(class_2170.method_9244("dimension", StringArgumentType.word())
                                                .executes(context -> mapTeleport(context, StringArgumentType.getString(context, "dimension"))))))));
    }

    private static int reloadServerConfig(class_2168 source) {
        // The map permissions are refreshed only after a successful reload. A failed reload
        // returns 0 and leaves the refresh undone.
        if (ConfigManager.reloadServer()) {
            MapTeleportCompatNotifier.refreshMapPermissions(source.method_9211());
            source.method_9226(() -> class_2561.method_43471("commands.pokemon_fly_transitions.reload.success"), true);
            return 1;
        }

        source.method_9213(class_2561.method_43471("commands.pokemon_fly_transitions.reload.failure"));
        return 0;
    }

    private static int openConfigScreen(class_2168 source) throws CommandSyntaxException {
        // If method_9207 throws, Brigadier reports the error and no payload is sent.
        class_3222 player = source.method_9207();
        // The payload carries a ServerConfigSnapshot built from the server config at the moment
        // the command runs.
        PFTNetworkBridge.sendToClient(player, new OpenConfigScreenPayload(ServerConfigSnapshot.from(ConfigManager.server())));
        source.method_9226(() -> class_2561.method_43471("commands.pokemon_fly_transitions.config.opened"), false);
        return 1;
    }

    /**
     * A null dimensionId means the dimension word was omitted.
     */
    private static int mapTeleport(CommandContext<class_2168> context, String dimensionId) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_9207();
        class_5321<class_1937> dimension = MapTeleportService.dimensionFromString(dimensionId);
        // This separates an omitted dimension from an unrecognised one. A non-null id that
        // dimensionFromString cannot resolve, such as "foo", is rejected. An omitted id passes
        // through as a null dimension for MapTeleportService.request to handle.
        if (dimensionId != null && dimension == null) {
            source.method_9213(class_2561.method_43471("message.pokemon_fly_transitions.map_teleport.invalid_dimension"));
            return 0;
        }
        // The value returned by request becomes the command result, and the "command" string is
        // passed along as the request's origin tag.
        return MapTeleportService.request(
                player,
                IntegerArgumentType.getInteger(context, "x"),
                IntegerArgumentType.getInteger(context, "z"),
                dimension,
                "command"
        );
    }

    private static int xaeroInstructions(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Both messages go straight to the executing player through method_43496 instead of
        // through the command source.
        player.method_43496(class_2561.method_43471("message.pokemon_fly_transitions.map_teleport.xaero_minimap_instruction"));
        player.method_43496(class_2561.method_43471("message.pokemon_fly_transitions.map_teleport.xaero_worldmap_instruction"));
        return 1;
    }

    private static int debugStatus(class_2168 source) {
        source.method_9226(() -> class_2561.method_43471(
                ConfigManager.server().debugLogging
                        ? "commands.pokemon_fly_transitions.debug.status.enabled"
                        : "commands.pokemon_fly_transitions.debug.status.disabled"
        ), false);
        // The result mirrors the flag: 1 when debug logging is on and 0 when it is off.
        return ConfigManager.server().debugLogging ? 1 : 0;
    }

    private static int animationStatus(class_2168 source) throws CommandSyntaxException {
        // The no-argument form wraps the executing player in a one-element list and reuses the
        // player-list overload.
        return animationStatus(source, List.of(source.method_9207()));
    }

    /**
     * Returns the number of players reported, so an empty selection returns 0.
     */
    private static int animationStatus(class_2168 source, Collection<class_3222> players) {
        for (class_3222 player : players) {
            // The preference is read into a local variable, so the message shows the value as it
            // was when the loop reached this player.
            boolean enabled = PlayerTransitionPreferences.isAnimationEnabled(player.method_5667());
            source.method_9226(() -> class_2561.method_43469(
                    enabled ? "commands.pokemon_fly_transitions.animation.status.enabled"
                            : "commands.pokemon_fly_transitions.animation.status.disabled",
                    player.method_5476()
            ), false);
        }
        return players.size();
    }

    private static int setAnimation(class_2168 source, boolean enabled) throws CommandSyntaxException {
        return setAnimation(source, List.of(source.method_9207()), enabled);
    }

    /**
     * Preferences are keyed by each player's method_5667 value. Every selected player is updated,
     * and the result is the size of the selection.
     */
    private static int setAnimation(class_2168 source, Collection<class_3222> players, boolean enabled) {
        for (class_3222 player : players) {
            PlayerTransitionPreferences.setAnimationEnabled(player.method_5667(), enabled);
            // The second argument is false when method_9228 is the same object as the player being
            // changed, and true otherwise, for example when an operator changes another player.
            source.method_9226(() -> class_2561.method_43469(
                    enabled ? "commands.pokemon_fly_transitions.animation.enabled"
                            : "commands.pokemon_fly_transitions.animation.disabled",
                    player.method_5476()
            ), source.method_9228() != player);
        }
        return players.size();
    }

    /**
     * Changes the live server config and then saves it, so FlyToCommand.debug sees the new value
     * on its next call and the value persists through ConfigManager.save.
     */
    private static int setDebugLogging(class_2168 source, boolean enabled) {
        ConfigManager.server().debugLogging = enabled;
        ConfigManager.save();
        source.method_9226(() -> class_2561.method_43471(
                enabled
                        ? "commands.pokemon_fly_transitions.debug.enabled"
                        : "commands.pokemon_fly_transitions.debug.disabled"
        ), true);
        // Like debugStatus, the result is 1 for enabled and 0 for disabled.
        return enabled ? 1 : 0;
    }
}
