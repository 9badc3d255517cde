/*
 * Decides, for each server-side player teleport, whether to let it run, block it for failing the
 * flying requirement, or defer it behind a client fly animation. The intercept methods resolve a
 * source and run evaluateTeleport's ordered checks. An animated teleport is stored per player in
 * PENDING and a start packet goes to the client. onClientReady then performs the real move with
 * the player in BYPASS, so the re-entered intercept passes through, and sends a finish packet.
 * tick handles timeouts and lost players, and the abort paths clear shared state and send abort
 * packets. TransitionProtection entries grant invulnerability from the start until the animation
 * ends plus a grace period.
 */
package com.brarilia.flytransitions.teleport;

import com.brarilia.flytransitions.PokemonFlyTransitions;
import com.brarilia.flytransitions.compat.CobblemonCompat;
import com.brarilia.flytransitions.compat.FlyingRequirementResult;
import com.brarilia.flytransitions.compat.TeleportCompletionHooks;
import com.brarilia.flytransitions.compat.TeleportIntegration;
import com.brarilia.flytransitions.compat.WraithWaystonesContext;
import com.brarilia.flytransitions.config.ConfigManager;
import com.brarilia.flytransitions.config.PlayerTransitionPreferences;
import com.brarilia.flytransitions.network.AbortFlyTransitionPayload;
import com.brarilia.flytransitions.network.FinishFlyTransitionPayload;
import com.brarilia.flytransitions.network.PFTNetworkBridge;
import com.brarilia.flytransitions.network.StartFlyTransitionPayload;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2709;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5454;
import net.minecraft.server.MinecraftServer;

public final class ServerTeleportManager {
	/**
	 * 200 ticks, which is 10 seconds at 20 ticks per second; tick() aborts a pending teleport once
	 * now - createdTick reaches it, so one created at tick 1000 is dropped on tick 1200.
	 */
	private static final int PENDING_TIMEOUT_TICKS = 20 * 10;
	/**
	 * Minimum gap between two requirement messages to the same player, so repeated blocked
	 * attempts do not spam the action bar.
	 */
	private static final int REQUIREMENT_MESSAGE_COOLDOWN_TICKS = 40;
	/**
	 * 12000 ticks; a protection whose client never reports the animation end still expires this
	 * long after it started.
	 */
	private static final int PROTECTION_FAILSAFE_TICKS = 20 * 60 * 10;
	/**
	 * Compared in squared form (0.0025) against the squared distance, so candidates within 0.05
	 * blocks count as the same target.
	 */
	private static final double DUPLICATE_POSITION_DISTANCE = 0.05D;
	private static final float DUPLICATE_ROTATION_DEGREES = 1.0F;
	/**
	 * At most one pending transition per player UUID; a newer non-duplicate transition replaces
	 * the older one and aborts it on the client.
	 */
	private static final Map<UUID, PendingTeleport> PENDING = new ConcurrentHashMap<>();
	/**
	 * Holds a UUID only while this class itself performs the real teleport, so the intercept hooks
	 * re-entered by that move take the pass-through path.
	 */
	private static final Set<UUID> BYPASS = ConcurrentHashMap.newKeySet();
	/**
	 * Nesting counter for begin/end pairs; the key exists only while depth is at least 1, and
	 * evaluateTeleport checks only that the key is present.
	 */
	private static final Map<UUID, Integer> VANILLA_DIMENSION_CHANGE_DEPTH = new ConcurrentHashMap<>();
	/**
	 * Class-name prefixes matched with startsWith against stack frames in resolveSource.
	 */
	private static final Set<String> REGISTERED_SOURCES = ConcurrentHashMap.newKeySet();
	private static final Map<UUID, Integer> REQUIREMENT_MESSAGE_TICKS = new ConcurrentHashMap<>();
	/**
	 * One protection per player UUID, replaced on each new transition and pruned both in tick()
	 * and lazily in isTransitionInvulnerable.
	 */
	private static final Map<UUID, TransitionProtection> PROTECTIONS = new ConcurrentHashMap<>();

	private ServerTeleportManager() {
	}

	/**
	 * Returns true when the teleport was blocked or deferred into an animated transition, and
	 * false when it should pass through unchanged.
	 */
	public static boolean interceptStandardTeleport(class_3222 player, class_3218 targetLevel, class_243 targetPos,
	                                               float yaw, float pitch, Set<class_2709> relatives,
	                                               TeleportSource fallbackSource) {
		TeleportSource source = resolveSource(fallbackSource);
		TeleportDecision decision = evaluateTeleport(player, targetLevel, source);
		return switch (decision) {
			case PASS_THROUGH -> {
				debugEvent("TELEPORT_PASSTHROUGH", player, source + " -> " + targetLevel.method_27983().method_29177() + " " + targetPos);
				yield false;
			}
			case BLOCK_NO_FLYING_POKEMON, BLOCK_NO_AVAILABLE_FLYING_POKEMON -> blockTeleport(player, source, decision);
			case ANIMATE -> {
				debugEvent("TELEPORT_INTERCEPTED", player, source + " -> " + targetLevel.method_27983().method_29177() + " " + targetPos);
				// The current tick is recorded as createdTick, from which tick() measures the
				// ready timeout.
				startTransition(player, PendingTeleport.standard(source, targetLevel, targetPos, yaw, pitch,
						relatives, player.field_13995.method_3780()));
				yield true;
			}
		};
	}

	/**
	 * Runs its own decision for a waystone context; otherwise it raises the bypass depth, which
	 * stays raised until a matching endVanillaDimensionChange, an abort or a disconnect clears it.
	 */
	public static boolean interceptDimensionChange(class_3222 player, class_5454 transition) {
		WraithWaystonesContext.Context wraith = WraithWaystonesContext.current(player, transition);
		if (wraith != null) {
			return interceptWraithWaystoneTeleport(player, transition, wraith);
		}
		beginVanillaDimensionChange(player, "changeDimension " + transition.comp_2820().method_27983().method_29177());
		// A vanilla dimension change moves the player now, so any animation still waiting for the
		// client's ready packet would target a stale state and is cancelled.
		abortIfPending(player, "vanilla dimension change");
		debugEvent("DIMENSION_CHANGE_PASSTHROUGH", player, transition.comp_2820().method_27983().method_29177().toString());
		return false;
	}

	private static boolean interceptWraithWaystoneTeleport(class_3222 player, class_5454 transition,
	                                                      WraithWaystonesContext.Context wraith) {
		// Safety teleports are never delayed by an animation; they count as a vanilla dimension
		// change and cancel any pending transition.
		if (wraith.safetyTeleport()) {
			beginVanillaDimensionChange(player, "wraith void totem");
			abortIfPending(player, "wraith void totem safety teleport");
			debugEvent("WRAITH_WAYSTONE_INSTANT_SAFETY_TELEPORT", player, "contextId=" + wraith.contextId());
			return false;
		}
		TeleportDecision decision = evaluateTeleport(player, transition.comp_2820(), TeleportSource.WAYSTONE);
		return switch (decision) {
			case PASS_THROUGH -> {
				debugEvent("TELEPORT_PASSTHROUGH", player, "WRAITH " + wraith.source() + " -> "
						+ transition.comp_2820().method_27983().method_29177() + " " + transition.comp_2821());
				yield false;
			}
			case BLOCK_NO_FLYING_POKEMON, BLOCK_NO_AVAILABLE_FLYING_POKEMON -> blockTeleport(player, TeleportSource.WAYSTONE, decision);
			case ANIMATE -> {
				debugEvent("WRAITH_WAYSTONE_TRANSITION_STARTED", player, wraith.source() + " contextId=" + wraith.contextId());
				// The integration record carries the waystone source and cooldown into the pending
				// teleport, so completion hooks can use them after the move.
				startTransition(player, PendingTeleport.dimensionChange(TeleportSource.WAYSTONE, transition,
						new TeleportIntegration("WRAITH_WAYSTONES_FABRIC", wraith.source(), wraith.cooldownTicks()),
						player.field_13995.method_3780()));
				yield true;
			}
		};
	}

	public static void beginVanillaDimensionChange(class_3222 player, String reason) {
		if (player == null) {
			return;
		}
		// merge starts absent keys at 1 and otherwise adds 1, so two nested begins leave depth 2.
		VANILLA_DIMENSION_CHANGE_DEPTH.merge(player.method_5667(), 1, Integer::sum);
		debugEvent("DIMENSION_CHANGE_BYPASS_BEGIN", player, reason);
	}

	public static void endVanillaDimensionChange(class_3222 player, String reason) {
		if (player == null) {
			return;
		}
		// Depth 1 removes the key, depth 3 becomes 2, and an absent key stays absent, so an
		// unmatched end call has no effect.
		VANILLA_DIMENSION_CHANGE_DEPTH.computeIfPresent(player.method_5667(), (uuid, depth) -> depth <= 1 ? null : depth - 1);
		debugEvent("DIMENSION_CHANGE_BYPASS_END", player, reason);
	}

	public static boolean beginManualTransition(class_3222 player, FlyTeleportTarget target) {
		return beginManualTransition(player, target, TeleportSource.API);
	}

	/**
	 * Returns false when the target level key resolves to no loaded level; otherwise it goes
	 * through the normal intercept with no relative components, so the target is absolute.
	 */
	public static boolean beginManualTransition(class_3222 player, FlyTeleportTarget target, TeleportSource source) {
		class_3218 level = player.field_13995.method_3847(target.levelKey());
		if (level == null) {
			debugEvent("MANUAL_TRANSITION_REJECTED", player, "missing level " + target.levelKey().method_29177());
			return false;
		}
		return interceptStandardTeleport(player, level, target.position(), target.yaw(), target.pitch(), Set.of(), source);
	}

	public static void onClientReady(class_3222 player, UUID transitionId) {
		debugEvent("READY_PACKET_RECEIVED", player, "transitionId=" + transitionId);
		PendingTeleport pending = PENDING.get(player.method_5667());
		if (pending == null) {
			debugEvent("ABORT_RECOVERY", player, "ready packet received without a pending teleport");
			return;
		}
		// A transition replaced by startTransition keeps sending its old id, and matching the id
		// keeps that late packet from executing the newer target.
		if (!pending.transitionId().equals(transitionId)) {
			debugEvent("STALE_PACKET_IGNORED", player, "ready transitionId=" + transitionId + " active=" + pending.transitionId());
			return;
		}
		// The two-argument remove deletes the entry only if it is still this exact pending object,
		// so it is gone before execute runs and cannot be run twice.
		PENDING.remove(player.method_5667(), pending);
		// While the player is in BYPASS, evaluateTeleport returns PASS_THROUGH for the teleport
		// performed by execute; finally clears the flag even if execute throws.
		BYPASS.add(player.method_5667());
		boolean executed;
		try {
			executed = pending.execute(player);
		} finally {
			BYPASS.remove(player.method_5667());
		}
		if (executed) {
			debugEvent("SERVER_TELEPORT_EXECUTED", player, pending.targetDimension().method_29177() + " " + pending.targetPosition());
			TeleportCompletionHooks.afterSuccessfulTeleport(player, pending, player.field_13995.method_3780());
			PFTNetworkBridge.sendToClient(player, new FinishFlyTransitionPayload(pending.transitionId(),
					pending.targetDimension().method_29177(), pending.targetPosition(), pending.yaw(), pending.pitch()));
			debugEvent("FINISH_PACKET_SENT", player, "");
		} else {
			// PENDING no longer holds this transition, so abort sends no abort packet, but its
			// null transition id moves any protection the player has into grace.
			abort(player, "teleport execution failed");
		}
	}

	/**
	 * Moves a matching protection from awaiting-animation-end into grace; for example, at tick
	 * 5000 with a 3-second grace it lasts until tick 5060. A different transition id leaves the
	 * entry untouched.
	 */
	public static void onAnimationComplete(class_3222 player, UUID transitionId) {
		if (player == null || transitionId == null) {
			return;
		}
		PROTECTIONS.computeIfPresent(player.method_5667(), (uuid, protection) -> {
			if (!protection.transitionId().equals(transitionId)) {
				return protection;
			}
			int graceUntil = player.field_13995.method_3780() + invulnerabilityGraceTicks();
			debugEvent("INVULNERABILITY_GRACE_STARTED", player, "transitionId=" + transitionId + " untilTick=" + graceUntil);
			return new TransitionProtection(transitionId, graceUntil, protection.failsafeAtTick(), false);
		});
	}

	public static boolean isBypassing(class_3222 player) {
		return BYPASS.contains(player.method_5667());
	}

	public static boolean hasPendingTransition(class_3222 player) {
		return player != null && PENDING.containsKey(player.method_5667());
	}

	/**
	 * Deadlines are checked the same way as in tick(), so expiry here is immediate rather than
	 * waiting for the next tick; turning the config flag off disables protection even while
	 * entries remain.
	 */
	public static boolean isTransitionInvulnerable(class_3222 player) {
		if (player == null || !ConfigManager.server().enableTransitionInvulnerability) {
			return false;
		}
		TransitionProtection protection = PROTECTIONS.get(player.method_5667());
		if (protection == null) {
			return false;
		}
		int now = player.field_13995.method_3780();
		boolean active = protection.awaitingAnimationEnd() ? now < protection.failsafeAtTick() : now < protection.graceEndsAtTick();
		if (!active) {
			// The two-argument remove keeps a newer protection stored by a concurrent transition
			// start.
			PROTECTIONS.remove(player.method_5667(), protection);
		}
		return active;
	}

	public static void onPlayerDisconnect(class_3222 player) {
		// Every per-player map is cleared, because a disconnected player can no longer answer with
		// a ready or animation-complete packet.
		PENDING.remove(player.method_5667());
		BYPASS.remove(player.method_5667());
		VANILLA_DIMENSION_CHANGE_DEPTH.remove(player.method_5667());
		REQUIREMENT_MESSAGE_TICKS.remove(player.method_5667());
		PROTECTIONS.remove(player.method_5667());
		TeleportCompletionHooks.onPlayerCleanup(player.method_5667());
		MapTeleportService.onPlayerDisconnect(player);
		MapExplorationTracker.onPlayerDisconnect(player, player.field_13995);
		debugEvent("ABORT_RECOVERY", player, "player disconnected");
	}

	public static void onPlayerDeath(class_3222 player) {
		// The protection is removed before abort, so abort's grace step finds nothing and death
		// gives no post-transition grace.
		PROTECTIONS.remove(player.method_5667());
		TeleportCompletionHooks.onPlayerCleanup(player.method_5667());
		abort(player, "player died");
	}

	public static void onPlayerRespawn(class_3222 player) {
		PROTECTIONS.remove(player.method_5667());
		TeleportCompletionHooks.onPlayerCleanup(player.method_5667());
		abort(player, "player respawned or was recreated");
	}

	public static void registerTeleportSource(String sourceId) {
		if (sourceId == null || sourceId.isBlank()) {
			return;
		}
		REGISTERED_SOURCES.add(sourceId.trim());
	}

	public static TeleportSource resolveConnectionTeleportSource() {
		// Scans the current thread's frames for the waystone package prefix; anything else yields
		// UNKNOWN.
		for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
			if (isWaystoneClass(element.getClassName())) {
				return TeleportSource.WAYSTONE;
			}
		}
		return TeleportSource.UNKNOWN;
	}

	public static void tick(MinecraftServer server) {
		MapExplorationTracker.tick(server);
		TeleportCompletionHooks.tick(server);
		int now = server.method_3780();
		// Protections are pruned first by the same deadline rule used in isTransitionInvulnerable.
		PROTECTIONS.entrySet().removeIf(entry -> {
			TransitionProtection protection = entry.getValue();
			return protection.awaitingAnimationEnd() ? now >= protection.failsafeAtTick() : now >= protection.graceEndsAtTick();
		});
		// An explicit iterator is needed to remove entries while walking the map;
		// ConcurrentHashMap iterators allow remove and tolerate concurrent changes.
		Iterator<Map.Entry<UUID, PendingTeleport>> iterator = PENDING.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, PendingTeleport> entry = iterator.next();
			class_3222 player = server.method_3760().method_14602(entry.getKey());
			PendingTeleport pending = entry.getValue();
			// For a missing or disconnected player no packet is sent and the protection is dropped
			// without grace.
			if (player == null || player.method_14239()) {
				iterator.remove();
				BYPASS.remove(entry.getKey());
				REQUIREMENT_MESSAGE_TICKS.remove(entry.getKey());
				PROTECTIONS.remove(entry.getKey());
				continue;
			}
			// For a dead player the transition id is passed, so only that transition's protection
			// moves into grace before the client is told to abort.
			if (player.method_29504()) {
				iterator.remove();
				BYPASS.remove(entry.getKey());
				REQUIREMENT_MESSAGE_TICKS.remove(entry.getKey());
				finishProtectionWithGrace(player, pending.transitionId(), "player died before ready");
				sendAbort(player, pending.transitionId(), "player died before ready");
				debugEvent("ABORT_RECOVERY", player, "pending teleport cleared because player died");
				continue;
			}
			if (isBelowWorldMinimum(player)) {
				iterator.remove();
				BYPASS.remove(entry.getKey());
				REQUIREMENT_MESSAGE_TICKS.remove(entry.getKey());
				finishProtectionWithGrace(player, pending.transitionId(), "player below world minimum height");
				sendAbort(player, pending.transitionId(), "player below world minimum height");
				debugEvent("ABORT_RECOVERY", player, "pending teleport cleared because player is below world minimum height");
			} else if (now - pending.createdTick() >= PENDING_TIMEOUT_TICKS) {
				iterator.remove();
				BYPASS.remove(entry.getKey());
				finishProtectionWithGrace(player, pending.transitionId(), "ready timeout");
				sendAbort(player, pending.transitionId(), "ready timeout");
				debugEvent("ABORT_RECOVERY", player, "pending teleport timed out");
			}
		}
	}

	public static void onServerStopping() {
		PENDING.clear();
		BYPASS.clear();
		VANILLA_DIMENSION_CHANGE_DEPTH.clear();
		REQUIREMENT_MESSAGE_TICKS.clear();
		PROTECTIONS.clear();
	}

	/**
	 * Moves the player at once with no animation, after cancelling any pending transition; BYPASS
	 * keeps the intercept hooks from deferring this move. Null arguments return false without
	 * doing anything.
	 */
	public static boolean executeInstantTeleport(class_3222 player, class_3218 targetLevel, class_243 targetPos,
	                                            float yaw, float pitch, Set<class_2709> relatives, String reason) {
		if (player == null || targetLevel == null || targetPos == null) {
			return false;
		}
		abortIfPending(player, "instant teleport: " + reason);
		BYPASS.add(player.method_5667());
		try {
			debugEvent("TELEPORT_PASSTHROUGH_INSTANT", player, reason + " -> " + targetLevel.method_27983().method_29177() + " " + targetPos);
			return player.method_48105(targetLevel, targetPos.field_1352, targetPos.field_1351, targetPos.field_1350,
					relatives, yaw, pitch);
		} finally {
			BYPASS.remove(player.method_5667());
		}
	}

	/**
	 * Order matters: the BYPASS check comes first so the deferred move itself is never
	 * re-intercepted, and the requirement check comes last so blocking messages appear only for
	 * teleports that would otherwise animate.
	 */
	private static TeleportDecision evaluateTeleport(class_3222 player, class_3218 targetLevel, TeleportSource source) {
		if (isBypassing(player)) {
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "bypass active");
			return TeleportDecision.PASS_THROUGH;
		}
		if (VANILLA_DIMENSION_CHANGE_DEPTH.containsKey(player.method_5667())) {
			abortIfPending(player, "vanilla dimension change bypass");
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "dimension-change bypass active");
			return TeleportDecision.PASS_THROUGH;
		}
		if (!ConfigManager.server().enableMod) {
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "mod disabled");
			return TeleportDecision.PASS_THROUGH;
		}
		if (!PlayerTransitionPreferences.isAnimationEnabled(player.method_5667())) {
			abortIfPending(player, "player animation preference disabled");
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "animation disabled for player");
			return TeleportDecision.PASS_THROUGH;
		}
		if (player.method_14239()) {
			abortIfPending(player, "player disconnected");
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "player disconnected");
			return TeleportDecision.PASS_THROUGH;
		}
		if (player.method_29504()) {
			abortIfPending(player, "player dead or dying");
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "player dead or dying");
			return TeleportDecision.PASS_THROUGH;
		}
		if (isBelowWorldMinimum(player)) {
			abortIfPending(player, "player below world minimum height");
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "player below world minimum height");
			return TeleportDecision.PASS_THROUGH;
		}
		if (shouldIgnoreCurrentCommand(source)) {
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "ignored command " + ServerCommandContext.currentRootCommand());
			return TeleportDecision.PASS_THROUGH;
		}
		if (!isSourceEnabledForAnimation(player, targetLevel, source)) {
			debugEvent("TELEPORT_PASSTHROUGH_REASON", player, "source disabled or unsupported " + source);
			return TeleportDecision.PASS_THROUGH;
		}
		TeleportDecision requirementBlock = requirementBlockDecision(player, source);
		if (requirementBlock != TeleportDecision.PASS_THROUGH) {
			return requirementBlock;
		}
		return TeleportDecision.ANIMATE;
	}

	private static boolean shouldIgnoreCurrentCommand(TeleportSource source) {
		// The flyto root is skipped for COMMAND sources because that path is already handled as
		// FLYTO_COMMAND.
		if (source == TeleportSource.COMMAND && "flyto".equals(ServerCommandContext.currentRootCommand())) {
			debugEvent("DUPLICATE_GENERIC_INTERCEPTION_PREVENTED", null, "flyto root ignored");
			return true;
		}
		if (source != TeleportSource.COMMAND) {
			return false;
		}
		String root = ServerCommandContext.currentRootCommand();
		if (ConfigManager.server().ignoreSpawnAndHubCommands && isSpawnOrHubCommand(root)) {
			return true;
		}
		return isConfiguredIgnoredCommand(root, ConfigManager.server().ignoredTeleportCommands);
	}

	/**
	 * A configured entry without a namespace also matches any namespaced root ending in ":" plus
	 * that entry, so "home" matches both "home" and "mymod:home", while "mymod:home" matches only
	 * exactly. The root itself is not normalized here.
	 */
	private static boolean isConfiguredIgnoredCommand(String root, List<String> configuredCommands) {
		if (root == null || root.isBlank() || configuredCommands == null) {
			return false;
		}
		for (String command : configuredCommands) {
			String normalized = normalizedRootCommand(command);
			if (!normalized.isBlank() && (root.equals(normalized) || !normalized.contains(":") && root.endsWith(":" + normalized))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: "  //Warp spawn" is trimmed, stripped of both slashes to "Warp spawn", cut at the
	 * first space to "Warp", and lowercased to "warp". Null gives "", which the caller skips.
	 */
	private static String normalizedRootCommand(String command) {
		if (command == null) {
			return "";
		}
		String normalized = command.trim();
		while (normalized.startsWith("/")) {
			normalized = normalized.substring(1).trim();
		}
		int separator = normalized.indexOf(' ');
		if (separator >= 0) {
			normalized = normalized.substring(0, separator);
		}
		return normalized.toLowerCase(Locale.ROOT);
	}

	private static boolean isSpawnOrHubCommand(String root) {
		return root != null && !root.isBlank()
				&& (root.equals("spawn") || root.equals("hub")
						|| root.endsWith(":spawn") || root.endsWith(":hub"));
	}

	/**
	 * Returns PASS_THROUGH when the compat layer, the config flag or the source rules out the
	 * check, and also when the integration reports itself unavailable, so an integration failure
	 * never blocks a teleport.
	 */
	private static TeleportDecision requirementBlockDecision(class_3222 player, TeleportSource source) {
		if (!CobblemonCompat.isAvailable() || !ConfigManager.server().requireFlyingCompatiblePokemon || !isRequirementSupportedSource(source)) {
			return TeleportDecision.PASS_THROUGH;
		}
		FlyingRequirementResult result = CobblemonCompat.checkFlyingRequirement(
				player,
				ConfigManager.server().requireFlyingPokemonNotFainted);
		return switch (result) {
			case PASS -> TeleportDecision.PASS_THROUGH;
			case NO_COMPATIBLE_POKEMON -> TeleportDecision.BLOCK_NO_FLYING_POKEMON;
			case NO_AVAILABLE_POKEMON -> TeleportDecision.BLOCK_NO_AVAILABLE_FLYING_POKEMON;
			case INTEGRATION_UNAVAILABLE -> TeleportDecision.PASS_THROUGH;
		};
	}

	private static boolean isRequirementSupportedSource(TeleportSource source) {
		return switch (source) {
			case COMMAND, FLYTO_COMMAND, MAP, EXTERNAL, WAYSTONE, API -> true;
			case DIMENSION_CHANGE, UNKNOWN -> false;
		};
	}

	/**
	 * Only FLYTO_COMMAND, and WAYSTONE when cross-dimension waystones are enabled, can animate
	 * across dimensions; every other source animates only within the player's current dimension.
	 */
	private static boolean isSourceEnabledForAnimation(class_3222 player, class_3218 targetLevel, TeleportSource source) {
		boolean crossDimension = targetLevel.method_27983() != player.method_51469().method_27983();
		return switch (source) {
			case FLYTO_COMMAND -> ConfigManager.server().enableFlyToCommand;
			case COMMAND -> !crossDimension && ConfigManager.server().enableForCommands;
			case EXTERNAL -> !crossDimension && ConfigManager.server().enableForExternalTeleports;
			case WAYSTONE -> ConfigManager.server().enableForWaystones
					&& (!crossDimension || ConfigManager.server().enableForCrossDimensionWaystones);
			case DIMENSION_CHANGE -> false;
			case MAP -> !crossDimension && ConfigManager.server().enableMapTeleport;
			case API -> !crossDimension;
			case UNKNOWN -> false;
		};
	}

	/**
	 * Only EXTERNAL and UNKNOWN fallbacks are refined. The active command root wins first;
	 * otherwise the first matching stack frame, scanned from the innermost outward, decides.
	 */
	private static TeleportSource resolveSource(TeleportSource fallbackSource) {
		if (fallbackSource != TeleportSource.EXTERNAL && fallbackSource != TeleportSource.UNKNOWN) {
			return fallbackSource;
		}
		if ("flyto".equals(ServerCommandContext.currentRootCommand())) {
			debugEvent("DUPLICATE_GENERIC_INTERCEPTION_PREVENTED", null, "flyto root skipped during source resolution");
			return TeleportSource.UNKNOWN;
		}
		if (!ServerCommandContext.currentRootCommand().isBlank()) {
			return TeleportSource.COMMAND;
		}
		for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
			String className = element.getClassName();
			if (isWaystoneClass(className)) {
				return TeleportSource.WAYSTONE;
			}
			if (className.startsWith("dev.ftb.mods.ftbessentials.")
					|| className.startsWith("net.minecraft.commands.")
					|| className.startsWith("com.mojang.brigadier.")) {
				return TeleportSource.COMMAND;
			}
			if (isRegisteredExternalSource(className)) {
				return TeleportSource.EXTERNAL;
			}
		}
		return TeleportSource.UNKNOWN;
	}

	private static boolean isRegisteredExternalSource(String className) {
		for (String sourcePrefix : REGISTERED_SOURCES) {
			if (className.equals(sourcePrefix) || className.startsWith(sourcePrefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Always returns true, so the calling intercept reports the teleport as handled and it does
	 * not proceed.
	 */
	private static boolean blockTeleport(class_3222 player, TeleportSource source, TeleportDecision decision) {
		sendRequirementMessage(player, decision);
		debugEvent(decision == TeleportDecision.BLOCK_NO_AVAILABLE_FLYING_POKEMON
				? "TELEPORT_BLOCKED_NO_AVAILABLE_FLYING_POKEMON"
				: "TELEPORT_BLOCKED_NO_FLYING_POKEMON", player, source.name());
		return true;
	}

	/**
	 * The cooldown is per player: with the last message at tick 100, a block at tick 130 stays
	 * silent and one at tick 140 sends again and records 140.
	 */
	private static void sendRequirementMessage(class_3222 player, TeleportDecision decision) {
		int now = player.field_13995.method_3780();
		Integer last = REQUIREMENT_MESSAGE_TICKS.get(player.method_5667());
		if (last != null && now - last < REQUIREMENT_MESSAGE_COOLDOWN_TICKS) {
			return;
		}
		REQUIREMENT_MESSAGE_TICKS.put(player.method_5667(), now);
		String key = decision == TeleportDecision.BLOCK_NO_AVAILABLE_FLYING_POKEMON
				? "message.pokemon_fly_transitions.no_available_flying_pokemon"
				: "message.pokemon_fly_transitions.no_flying_pokemon";
		player.method_7353(class_2561.method_43471(key), true);
	}

	/**
	 * A duplicate request keeps the existing transition and its id, so a client already animating
	 * toward that target is not restarted.
	 */
	private static void startTransition(class_3222 player, PendingTeleport pending) {
		PendingTeleport existing = PENDING.get(player.method_5667());
		if (existing != null && isDuplicatePendingTeleport(existing, pending)) {
			debugEvent("DUPLICATE_PENDING_TELEPORT_IGNORED", player, pending.targetDimension().method_29177() + " " + pending.targetPosition());
			return;
		}
		// The previous transition's client animation is aborted by its own id before the new start
		// packet is sent.
		PendingTeleport previous = PENDING.put(player.method_5667(), pending);
		if (previous != null) {
			debugEvent("ABORT_RECOVERY", player, "replacing previous pending teleport");
			sendAbort(player, previous.transitionId(), "replaced by a newer transition");
		}
		beginProtection(player, pending.transitionId());
		debugEvent("PENDING_TELEPORT_STORED", player, "transitionId=" + pending.transitionId() + " "
				+ pending.targetDimension().method_29177() + " " + pending.targetPosition());
		PFTNetworkBridge.sendToClient(player, new StartFlyTransitionPayload(pending.transitionId(),
				pending.targetDimension().method_29177(), pending.targetPosition(), pending.yaw(), pending.pitch()));
		debugEvent("START_PACKET_SENT", player, "transitionId=" + pending.transitionId());
	}

	/**
	 * Same dimension, position within 0.05 blocks, and yaw and pitch each within 1 degree. Yaw is
	 * compared after wrapping, so 0.5 against 359.8 differs by about 0.7 and counts as a
	 * duplicate; pitch is not wrapped.
	 */
	private static boolean isDuplicatePendingTeleport(PendingTeleport existing, PendingTeleport candidate) {
		if (!existing.targetDimension().equals(candidate.targetDimension())) {
			return false;
		}
		if (existing.targetPosition().method_1025(candidate.targetPosition()) > DUPLICATE_POSITION_DISTANCE * DUPLICATE_POSITION_DISTANCE) {
			return false;
		}
		float yawDelta = Math.abs(class_3532.method_15393(existing.yaw() - candidate.yaw()));
		float pitchDelta = Math.abs(existing.pitch() - candidate.pitch());
		return yawDelta <= DUPLICATE_ROTATION_DEGREES && pitchDelta <= DUPLICATE_ROTATION_DEGREES;
	}

	private static boolean isWaystoneClass(String className) {
		return className.startsWith("net.blay09.mods.waystones.");
	}

	/**
	 * Unlike abortIfPending, this always runs the completion cleanup, clears the dimension-change
	 * depth and moves any protection into grace, even when nothing is pending.
	 */
	private static void abort(class_3222 player, String reason) {
		PendingTeleport pending = PENDING.remove(player.method_5667());
		BYPASS.remove(player.method_5667());
		VANILLA_DIMENSION_CHANGE_DEPTH.remove(player.method_5667());
		TeleportCompletionHooks.onPlayerCleanup(player.method_5667());
		finishProtectionWithGrace(player, pending == null ? null : pending.transitionId(), reason);
		if (pending != null) {
			sendAbort(player, pending.transitionId(), reason);
		}
		debugEvent("ABORT_RECOVERY", player, reason);
	}

	/**
	 * Without a pending transition this only clears BYPASS; protection and cleanup hooks are left
	 * alone.
	 */
	private static void abortIfPending(class_3222 player, String reason) {
		PendingTeleport pending = PENDING.remove(player.method_5667());
		BYPASS.remove(player.method_5667());
		if (pending != null) {
			TeleportCompletionHooks.onPlayerCleanup(player.method_5667());
			finishProtectionWithGrace(player, pending.transitionId(), reason);
			sendAbort(player, pending.transitionId(), reason);
			debugEvent("ABORT_RECOVERY", player, reason);
		}
	}

	private static boolean isBelowWorldMinimum(class_3222 player) {
		return player.method_23318() < player.method_51469().method_31607();
	}

	private static void sendAbort(class_3222 player, UUID transitionId, String reason) {
		PFTNetworkBridge.sendToClient(player, new AbortFlyTransitionPayload(transitionId, reason));
	}

	/**
	 * graceEndsAtTick is not consulted while awaitingAnimationEnd is true; only the failsafe
	 * deadline applies until the animation ends.
	 */
	private static void beginProtection(class_3222 player, UUID transitionId) {
		if (!ConfigManager.server().enableTransitionInvulnerability) {
			PROTECTIONS.remove(player.method_5667());
			return;
		}
		int now = player.field_13995.method_3780();
		PROTECTIONS.put(player.method_5667(), new TransitionProtection(transitionId, now, now + PROTECTION_FAILSAFE_TICKS, true));
		debugEvent("INVULNERABILITY_STARTED", player, "transitionId=" + transitionId);
	}

	/**
	 * A null transitionId moves whatever protection the player has into grace; a non-null id
	 * affects only that transition's entry.
	 */
	private static void finishProtectionWithGrace(class_3222 player, UUID transitionId, String reason) {
		if (player == null) {
			return;
		}
		PROTECTIONS.computeIfPresent(player.method_5667(), (uuid, protection) -> {
			if (transitionId != null && !protection.transitionId().equals(transitionId)) {
				return protection;
			}
			int graceUntil = player.field_13995.method_3780() + invulnerabilityGraceTicks();
			debugEvent("INVULNERABILITY_GRACE_STARTED", player, reason + " untilTick=" + graceUntil);
			return new TransitionProtection(protection.transitionId(), graceUntil, protection.failsafeAtTick(), false);
		});
	}

	private static int invulnerabilityGraceTicks() {
		// Seconds from config are clamped to 0..30 and converted to ticks, so 5 gives 100 ticks
		// and 45 is capped at 600.
		return class_3532.method_15340(ConfigManager.server().invulnerabilityGraceSeconds, 0, 30) * 20;
	}

	/**
	 * Logging is gated on the config flag; a null player is logged as "unknown".
	 */
	private static void debugEvent(String event, class_3222 player, String details) {
		if (ConfigManager.server().debugLogging) {
			PokemonFlyTransitions.LOGGER.info("[debug] {} player={} {}",
					event,
					player == null ? "unknown" : player.method_7334().getName(),
					details == null ? "" : details);
		}
	}

	/**
	 * While awaitingAnimationEnd is true the entry expires at failsafeAtTick; once false it
	 * expires at graceEndsAtTick.
	 */
	private record TransitionProtection(UUID transitionId, int graceEndsAtTick, int failsafeAtTick,
	                                    boolean awaitingAnimationEnd) {
	}

	/**
	 * PASS_THROUGH lets the teleport run, ANIMATE defers it behind the client animation, and both
	 * BLOCK values cancel it with a message.
	 */
	private enum TeleportDecision {
		PASS_THROUGH,
		ANIMATE,
		BLOCK_NO_FLYING_POKEMON,
		BLOCK_NO_AVAILABLE_FLYING_POKEMON
	}
}
