/*
 * Contract for a flying-requirement check; integrationAvailable is true unless an implementation
 * overrides it.
 */
package com.brarilia.flytransitions.compat;

import net.minecraft.class_3222;

public interface FlyingRequirementProvider {

    FlyingRequirementResult check(class_3222 player, boolean requireNotFainted);

    default boolean integrationAvailable() {
        return true;
    }
}
