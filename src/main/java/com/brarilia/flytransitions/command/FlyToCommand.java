/*
 * Registers the flyto command and runs it for each selected player. Every branch that reaches
 * executes resolves the targets argument, a level and the destination argument, then calls
 * execute. execute first checks the enableFlyToCommand config flag and that all three destination
 * components are finite. It then handles each target on its own: it validates the destination and
 * the player's pending state, then asks ServerTeleportManager.beginManualTransition to start the
 * flight. The result is the number of targets whose transition started, so a partial success gives
 * a positive but smaller count. Debug lines reach the log only while debugLogging is set.
 */
package com.brarilia.flytransitions.command;

import com.brarilia.flytransitions.PokemonFlyTransitions;
import com.brarilia.flytransitions.config.ConfigManager;
import com.brarilia.flytransitions.teleport.FlyTeleportTarget;
import com.brarilia.flytransitions.teleport.ServerTeleportManager;
import com.brarilia.flytransitions.teleport.TeleportSource;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Locale;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2181;
import net.minecraft.class_2186;
import net.minecraft.class_2277;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class FlyToCommand {
    /**
     * Holds only static members, so instances are never created.
     */
    private FlyToCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The dimension argument may come before or after the destination, and both orders feed
        // the same execute call. When no dimension is given, the level comes from the source's
        // method_9225.
        dispatcher.register(class_2170.method_9247("flyto")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .then(class_2170.method_9244("destination", class_2277.method_9737())
                                .executes(context -> execute(
                                        context,
                                        class_2186.method_9312(context, "targets"),
                                        context.getSource().method_9225(),
                                        class_2277.method_9736(context, "destination")
                                ))
                                .then(class_2170.method_9244("dimension", class_2181.method_9288())
                                        .executes(context -> execute(
                                                context,
                                                class_2186.method_9312(context, "targets"),
                                                class_2181.method_9289(context, "dimension"),
                                                class_2277.method_9736(context, "destination")
                                        ))))
                        .then(class_2170.method_9244("dimension", class_2181.method_9288())
                                .then(class_2170.method_9244("destination", class_2277.method_9737())
                                        .executes(context -> execute(
                                                context,
                                                class_2186.method_9312(context, "targets"),
                                                class_2181.method_9289(context, "dimension"),
                                                class_2277.method_9736(context, "destination")
                                        ))))));
    }

    /**
     * Returns the number of started transitions. A return of 0 means either the command was
     * rejected before the loop or every target failed.
     */
    private static int execute(
            CommandContext<class_2168> context,
            Collection<class_3222> targets,
            class_3218 level,
            class_243 destination
    ) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        debug(source, "EXECUTE targets=" + targets.size()
                + " dimension=" + level.method_27983().method_29177()
                + " destination=" + destination);
        // The flag is read on every run rather than at registration, so a changed value applies to
        // the next invocation without registering the command again.
        if (!ConfigManager.server().enableFlyToCommand) {
            source.method_9213(class_2561.method_43471("commands.pokemon_fly_transitions.flyto.disabled"));
            debug(source, "REJECT_DISABLED");
            return 0;
        }
        // Rejects the whole command before any target is touched. For example, x = Infinity or y =
        // NaN stops here with the invalid_coordinates message.
        if (!isValidCoordinate(destination)) {
            source.method_9213(class_2561.method_43471("commands.pokemon_fly_transitions.flyto.invalid_coordinates"));
            debug(source, "REJECT_INVALID_COORDINATES destination=" + destination);
            return 0;
        }
        int started = 0;
        for (class_3222 target : targets) {
            // A bad target is reported and skipped, but the loop continues, so later targets in
            // the same selection still run.
            if (target == null || target.method_14239()) {
                source.method_9213(class_2561.method_43471("commands.pokemon_fly_transitions.flyto.invalid_target"));
                debug(source, "REJECT_INVALID_TARGET");
                continue;
            }
            ValidationResult validation = validateTarget(target, level, destination);
            if (validation != ValidationResult.PASS) {
                sendTargetFailure(source, target, validation);
                debug(source, "REJECT_" + validation.name()
                        + " target=" + target.method_7334().getName());
                continue;
            }
            // The player's own method_36454 and method_36455 values are passed into the teleport
            // target unchanged.
            FlyTeleportTarget teleportTarget = FlyTeleportTarget.of(level, destination, target.method_36454(), target.method_36455());
            // A false return here is reported with the generic failed key and does not count
            // toward started.
            boolean success = ServerTeleportManager.beginManualTransition(target, teleportTarget, TeleportSource.FLYTO_COMMAND);
            if (success) {
                started++;
                // The destination is printed through format, so each coordinate shows two
                // decimals.
                source.method_9226(() -> class_2561.method_43469(
                        "commands.pokemon_fly_transitions.flyto.started",
                        target.method_5476(),
                        level.method_27983().method_29177().toString(),
                        format(destination.field_1352),
                        format(destination.field_1351),
                        format(destination.field_1350)
                ), true);
                debug(source, "STARTED target=" + target.method_7334().getName()
                        + " source=" + TeleportSource.FLYTO_COMMAND);
            } else {
                source.method_9213(class_2561.method_43469(
                        "commands.pokemon_fly_transitions.flyto.failed",
                        target.method_5476()
                ));
                debug(source, "REJECT_START_FAILED target=" + target.method_7334().getName());
            }
        }
        return started;
    }

    /**
     * The checks run in a fixed order and the first failure wins. A destination that fails both
     * the border test and the height test reports OUTSIDE_WORLD_BORDER. The pending-transition
     * check comes last, so it is reported only for an otherwise valid destination.
     */
    private static ValidationResult validateTarget(class_3222 target, class_3218 level, class_243 destination) {
        if (!isValidCoordinate(destination)) {
            return ValidationResult.INVALID_COORDINATES;
        }
        if (!level.method_8621().method_35317(destination.field_1352, destination.field_1350)) {
            return ValidationResult.OUTSIDE_WORLD_BORDER;
        }
        // The lower bound is inclusive and the upper bound is exclusive. With bounds 0 and 256, y
        // = 0 and y = 255.9 pass, but y = 256 fails.
        if (destination.field_1351 < level.method_31607() || destination.field_1351 >= level.method_31600()) {
            return ValidationResult.OUTSIDE_BUILD_HEIGHT;
        }
        // This blocks a second flyto from starting for a player who already has a transition
        // pending, whatever the new destination.
        if (ServerTeleportManager.hasPendingTransition(target)) {
            return ValidationResult.IN_PROGRESS;
        }
        return ValidationResult.PASS;
    }

    private static boolean isValidCoordinate(class_243 destination) {
        // The null test comes first so that the field reads after it never see a null vector.
        return destination != null
                && Double.isFinite(destination.field_1352)
                && Double.isFinite(destination.field_1351)
                && Double.isFinite(destination.field_1350);
    }

    private static void sendTargetFailure(class_2168 source, class_3222 target, ValidationResult result) {
        // The switch expression has no default, so adding a constant to ValidationResult will not
        // compile until that constant is given a key here.
        String key = switch (result) {
            case INVALID_COORDINATES -> "commands.pokemon_fly_transitions.flyto.invalid_coordinates";
            case OUTSIDE_WORLD_BORDER -> "commands.pokemon_fly_transitions.flyto.outside_world_border";
            case OUTSIDE_BUILD_HEIGHT -> "commands.pokemon_fly_transitions.flyto.outside_build_height";
            case IN_PROGRESS -> "commands.pokemon_fly_transitions.flyto.in_progress";
            // execute never passes PASS, since it calls this method only after a non-PASS result.
            // The case exists to keep the switch total.
            case PASS -> "commands.pokemon_fly_transitions.flyto.failed";
        };
        source.method_9213(class_2561.method_43469(key, target.method_5476()));
    }

    private static String format(double value) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the server locale is; for
        // example, 3.14159 becomes "3.14".
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static void debug(class_2168 source, String detail) {
        // The flag is read on every call, so toggling it through the pft debug command affects the
        // next log line.
        if (!ConfigManager.server().debugLogging) {
            return;
        }
        String sourceName;
        try {
            // If reading the source name throws, the name falls back to "unknown", so a logging
            // problem cannot abort the command.
            sourceName = source.method_9214();
        } catch (RuntimeException exception) {
            sourceName = "unknown";
        }
        PokemonFlyTransitions.LOGGER.info("[debug] FLYTO_COMMAND source={} {}", sourceName, detail == null ? "" : detail);
    }

    /**
     * PASS means every check succeeded. Each other constant names the first check that failed and
     * maps to its own message key in sendTargetFailure.
     */
    private enum ValidationResult {
        PASS,
        INVALID_COORDINATES,
        OUTSIDE_WORLD_BORDER,
        OUTSIDE_BUILD_HEIGHT,
        IN_PROGRESS
    }
}
