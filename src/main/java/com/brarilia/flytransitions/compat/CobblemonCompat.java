/*
 * Holds the one flying-requirement provider the rest of the mod asks, and swaps it at startup
 * between a class loaded by name through reflection and a fallback whose check always returns
 * INTEGRATION_UNAVAILABLE. Until initialize installs a real provider, or when loading it fails,
 * the fallback stays in place. checkFlyingRequirement wraps every provider call, so a thrown error
 * also becomes INTEGRATION_UNAVAILABLE, which the warning text treats as allowing the teleport.
 * Both failure paths share one log-once flag, so only the first failure from either prints the
 * plain warning.
 */
package com.brarilia.flytransitions.compat;

import com.brarilia.flytransitions.PokemonFlyTransitions;
import com.brarilia.flytransitions.config.ConfigManager;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_3222;

public final class CobblemonCompat {

    /**
     * Shared by both failure paths: once any plain warning has printed, later failures stay silent
     * unless debug logging is on.
     */
    private static final AtomicBoolean WARNING_LOGGED = new AtomicBoolean(false);
    private static final FlyingRequirementProvider UNAVAILABLE = new FlyingRequirementProvider() {
        @Override
        public FlyingRequirementResult check(class_3222 player, boolean requireNotFainted) {
            return FlyingRequirementResult.INTEGRATION_UNAVAILABLE;
        }

        @Override
        public boolean integrationAvailable() {
            return false;
        }
    };

    /**
     * Volatile so a provider set by initialize on one thread is seen by checks on other threads;
     * it starts as the fallback so a check made before initialize still gets an answer.
     */
    private static volatile FlyingRequirementProvider provider = UNAVAILABLE;

    private CobblemonCompat() {
    }

    public static void initialize(boolean cobblemonLoaded, String providerClassName) {
        if (!cobblemonLoaded) {
            provider = UNAVAILABLE;
            return;
        }
        try {
            // The class is named by a string and loaded only when the mod is present, so this
            // class holds no direct reference to it.
            Class<?> providerClass = Class.forName(providerClassName, true, CobblemonCompat.class.getClassLoader());
            Constructor<?> constructor = providerClass.getDeclaredConstructor();
            // setAccessible also allows a non-public no-argument constructor; a missing class,
            // missing constructor or failed cast is caught below as Throwable.
            constructor.setAccessible(true);
            provider = (FlyingRequirementProvider) constructor.newInstance();
            PokemonFlyTransitions.LOGGER.info("Enabled optional Cobblemon flying requirement integration");
        } catch (Throwable throwable) {
            provider = UNAVAILABLE;
            warnOnce("Cobblemon is present but PFT could not initialize its optional flying requirement integration", throwable);
        }
    }

    public static boolean isAvailable() {
        return provider.integrationAvailable();
    }

    public static FlyingRequirementResult checkFlyingRequirement(class_3222 player, boolean requireNotFainted) {
        try {
            return provider.check(player, requireNotFainted);
        } catch (Throwable throwable) {
            warnOnce("Cobblemon flying requirement check failed; allowing teleport for this check", throwable);
            // A failed check gives the same answer as the fallback, so callers cannot tell a
            // broken check from an absent integration.
            return FlyingRequirementResult.INTEGRATION_UNAVAILABLE;
        }
    }

    private static void warnOnce(String message, Throwable throwable) {
        if (WARNING_LOGGED.compareAndSet(false, true)) {
            PokemonFlyTransitions.LOGGER.warn(message);
        }
        // The stack trace is logged on every failure while debug logging is on, not only on the
        // first.
        if (ConfigManager.server().debugLogging) {
            PokemonFlyTransitions.LOGGER.warn("[debug] COBBLEMON_COMPAT_FAILED", throwable);
        }
    }
}
