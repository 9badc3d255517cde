package com.brarilia.flytransitions.compat;

/**
 * Which mod started a teleport, so its completion handler can apply that mod's cooldown.
 */
public record TeleportIntegration(String integrationId, String source, int cooldownTicks) {
}
