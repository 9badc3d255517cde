/*
 * Sets up the client side. It hands the bridge a client sender, routes each of the five
 * server-to-client payloads to its client handler, and hooks client ticks, HUD drawing, screen
 * drawing and connection events. Every receiver defers through client().execute, so the handlers
 * run on the client thread like the tick and render callbacks registered here. The JOIN and
 * DISCONNECT hooks both call onDisconnect, resetting transition state at either end of a session.
 */
package com.brarilia.flytransitions.fabric;

import com.brarilia.flytransitions.client.ClientConfigScreenOpener;
import com.brarilia.flytransitions.client.ClientFlyTransitionController;
import com.brarilia.flytransitions.client.ClientMapTeleportFeedback;
import com.brarilia.flytransitions.network.AbortFlyTransitionPayload;
import com.brarilia.flytransitions.network.FinishFlyTransitionPayload;
import com.brarilia.flytransitions.network.MapTeleportFeedbackPayload;
import com.brarilia.flytransitions.network.OpenConfigScreenPayload;
import com.brarilia.flytransitions.network.PFTNetworkBridge;
import com.brarilia.flytransitions.network.StartFlyTransitionPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public final class PokemonFlyTransitionsFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Hands the bridge ClientPlayNetworking::send as its client-side sender.
        PFTNetworkBridge.setClientSender(ClientPlayNetworking::send);
        ClientPlayNetworking.registerGlobalReceiver(StartFlyTransitionPayload.TYPE, (payload, context) ->
            context.client().execute(() -> ClientFlyTransitionController.start(payload))
        );
        ClientPlayNetworking.registerGlobalReceiver(FinishFlyTransitionPayload.TYPE, (payload, context) ->
            context.client().execute(() -> ClientFlyTransitionController.finish(payload))
        );
        ClientPlayNetworking.registerGlobalReceiver(AbortFlyTransitionPayload.TYPE, (payload, context) ->
            context.client().execute(() -> ClientFlyTransitionController.abort(payload))
        );
        ClientPlayNetworking.registerGlobalReceiver(OpenConfigScreenPayload.TYPE, (payload, context) ->
            context.client().execute(() -> ClientConfigScreenOpener.openFromServer(payload.serverConfig()))
        );
        ClientPlayNetworking.registerGlobalReceiver(MapTeleportFeedbackPayload.TYPE, (payload, context) ->
            context.client().execute(() -> ClientMapTeleportFeedback.show(payload))
        );
        // Each client tick advances the transition controller first, then the map feedback.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ClientFlyTransitionController.tick();
            ClientMapTeleportFeedback.tick();
        });
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> {
            // The delta tracker's method_60637(true) value is passed to the overlay, and map
            // feedback is drawn after it in the same HUD callback.
            ClientFlyTransitionController.renderOverlay(graphics, deltaTracker.method_60637(true));
            ClientMapTeleportFeedback.renderHud(graphics);
        });
        // Runs for every screen as it initializes and attaches an after-render listener to that
        // screen, so map feedback is drawn over open screens as well as on the HUD.
        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) ->
            ScreenEvents.afterRender(screen).register((renderedScreen, graphics, mouseX, mouseY, tickDelta) ->
                ClientMapTeleportFeedback.renderScreen(graphics)
            )
        );
        // Joining a server also clears any transition state left over from a previous session.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ClientFlyTransitionController.onDisconnect());
        // With the same call on join, state that a disconnect leaves behind is still cleared when
        // the next session starts.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientFlyTransitionController.onDisconnect());
    }
}
