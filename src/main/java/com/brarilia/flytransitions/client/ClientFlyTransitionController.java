/*
 * Runs the client side of one fly transition at a time as static state, advanced by tick() once
 * per client tick and drawn by renderOverlay each frame. start, finish and abort come from server
 * payloads carrying a transition id. finish and abort act only when that id matches the one held
 * here, so stale messages are ignored. tick sends ReadyToTeleport when take-off ends and
 * AnimationComplete when landing ends; with phase null nothing is drawn or sent.
 */
package com.brarilia.flytransitions.client;

import com.brarilia.flytransitions.network.AbortFlyTransitionPayload;
import com.brarilia.flytransitions.network.AnimationCompletePayload;
import com.brarilia.flytransitions.network.FinishFlyTransitionPayload;
import com.brarilia.flytransitions.network.PFTNetworkBridge;
import com.brarilia.flytransitions.network.ReadyToTeleportPayload;
import com.brarilia.flytransitions.network.StartFlyTransitionPayload;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * The client half of the handshake: take off until the sky covers the screen, tell the server it
 * may teleport, hold the cover until it finishes, then land and tell it the animation is over.
 */
public final class ClientFlyTransitionController {
    /**
     * At 20 ticks each, take-off and landing each last one second at the normal tick rate.
     */
    private static final int TAKE_OFF_TICKS = 20;
    private static final int LANDING_TICKS = 20;
    private static final int SKY_RGB = 0x87CEEB;

    private enum Phase { TAKE_OFF, COVERED, LANDING }

    private static UUID transitionId;
    private static Phase phase;
    private static int phaseTicks;
    // Cover (0 clear, 1 full sky) now and one tick ago, so frames between ticks can interpolate.
    private static float cover;
    private static float previousCover;

    private ClientFlyTransitionController() {
    }

    // A new start replaces the running one, as the server keeps only the latest transition.
    public static void start(StartFlyTransitionPayload payload) {
        transitionId = payload.transitionId();
        enter(Phase.TAKE_OFF);
    }

    public static void finish(FinishFlyTransitionPayload payload) {
        if (payload.transitionId().equals(transitionId)) {
            enter(Phase.LANDING);
        }
    }

    public static void abort(AbortFlyTransitionPayload payload) {
        if (payload.transitionId().equals(transitionId)) {
            clear();
        }
    }

    public static void onDisconnect() {
        clear();
    }

    private static void clear() {
        transitionId = null;
        phase = null;
        cover = previousCover = 0.0F;
    }

    public static void tick() {
        previousCover = cover;
        if (phase == null) {
            return;
        }
        phaseTicks++;
        // COVERED has no branch here, so cover stays at 1 until finish starts landing.
        if (phase == Phase.TAKE_OFF) {
            // Cover rises by 1/20 a tick: 0.05 after one tick and 1.0 on tick 20, when the phase
            // turns COVERED and the server is told it may teleport.
            cover = (float) phaseTicks / TAKE_OFF_TICKS;
            if (phaseTicks >= TAKE_OFF_TICKS) {
                enter(Phase.COVERED);
                PFTNetworkBridge.sendToServer(new ReadyToTeleportPayload(transitionId));
            }
        } else if (phase == Phase.LANDING) {
            // Landing mirrors take-off: 0.95 after one tick, 0 on tick 20.
            cover = 1.0F - (float) phaseTicks / LANDING_TICKS;
            if (phaseTicks >= LANDING_TICKS) {
                // The id is kept aside because clear() nulls it before the completion message is
                // built.
                UUID finished = transitionId;
                clear();
                PFTNetworkBridge.sendToServer(new AnimationCompletePayload(finished));
            }
        }
    }

    public static void renderOverlay(class_332 graphics, float tickDelta) {
        if (phase == null) {
            return;
        }
        // Blends the last two tick values by tickDelta, then clamps: previous 0.5, current 0.55
        // and delta 0.5 give 0.525, alpha 133 and fill colour 0x8587CEEB.
        float shown = class_3532.method_15363(class_3532.method_16439(tickDelta, previousCover, cover), 0.0F, 1.0F);
        int alpha = (int) (shown * 255.0F);
        int width = graphics.method_51421();
        int height = graphics.method_51443();
        if (alpha > 0) {
            graphics.method_25294(0, 0, width, height, alpha << 24 | SKY_RGB);
        }
        // The flying message shows only while the screen is fully covered, centred 10 pixels above
        // the middle.
        if (phase == Phase.COVERED) {
            graphics.method_27534(class_310.method_1551().field_1772,
                    class_2561.method_43471("message.pokemon_fly_transitions.flying"), width / 2, height / 2 - 10, 0xFFFFFF);
        }
    }

    private static void enter(Phase next) {
        phase = next;
        phaseTicks = 0;
    }
}
