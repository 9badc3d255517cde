/*
 * Wires the mod into the Fabric server side at startup. It runs core init with the config
 * directory, sets up the two optional integrations, registers the payload types and their
 * receivers, and hooks disconnect, tick, shutdown and command events. Payload types are registered
 * before any receiver or sender uses them, which Fabric networking needs in order to encode and
 * decode them. Each client-to-server receiver hands its work to the server thread through execute,
 * so ServerTeleportManager and config code run there and not on the network thread.
 */
package com.brarilia.flytransitions.fabric;

import com.brarilia.flytransitions.PokemonFlyTransitions;
import com.brarilia.flytransitions.command.ServerFlyTransitionCommands;
import com.brarilia.flytransitions.compat.CobblemonCompat;
import com.brarilia.flytransitions.config.ServerConfigNetworking;
import com.brarilia.flytransitions.fabric.compat.FabricWraithWaystonesCompat;
import com.brarilia.flytransitions.network.AbortFlyTransitionPayload;
import com.brarilia.flytransitions.network.AnimationCompletePayload;
import com.brarilia.flytransitions.network.FinishFlyTransitionPayload;
import com.brarilia.flytransitions.network.MapTeleportFeedbackPayload;
import com.brarilia.flytransitions.network.OpenConfigScreenPayload;
import com.brarilia.flytransitions.network.PFTNetworkBridge;
import com.brarilia.flytransitions.network.ReadyToTeleportPayload;
import com.brarilia.flytransitions.network.StartFlyTransitionPayload;
import com.brarilia.flytransitions.network.UpdateServerConfigPayload;
import com.brarilia.flytransitions.teleport.MapExplorationTracker;
import com.brarilia.flytransitions.teleport.ServerTeleportManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

public final class PokemonFlyTransitionsFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        PokemonFlyTransitions.init(FabricLoader.getInstance().getConfigDir());
        // The provider class is passed by name so it is loaded only when the cobblemon mod is
        // present; if loading fails, checks fall back to INTEGRATION_UNAVAILABLE.
        CobblemonCompat.initialize(
            FabricLoader.getInstance().isModLoaded("cobblemon"),
            "com.brarilia.flytransitions.teleport.FlyingPokemonRequirement"
        );
        FabricWraithWaystonesCompat.initialize(FabricLoader.getInstance().isModLoaded("fwaystones"));
        // Hands the bridge ServerPlayNetworking::send as its server-side sender.
        PFTNetworkBridge.setServerSender(ServerPlayNetworking::send);

        // The five server-to-client types here match the five receivers the client initializer
        // registers, and the three client-to-server types match the receivers below.
        PayloadTypeRegistry.playS2C().register(StartFlyTransitionPayload.TYPE, StartFlyTransitionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FinishFlyTransitionPayload.TYPE, FinishFlyTransitionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(AbortFlyTransitionPayload.TYPE, AbortFlyTransitionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenConfigScreenPayload.TYPE, OpenConfigScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MapTeleportFeedbackPayload.TYPE, MapTeleportFeedbackPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ReadyToTeleportPayload.TYPE, ReadyToTeleportPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AnimationCompletePayload.TYPE, AnimationCompletePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateServerConfigPayload.TYPE, UpdateServerConfigPayload.CODEC);

        // Ready-to-teleport and animation-complete are separate client signals, each carrying a
        // transitionId for the manager.
        ServerPlayNetworking.registerGlobalReceiver(ReadyToTeleportPayload.TYPE, (payload, context) ->
            context.server().execute(() -> ServerTeleportManager.onClientReady(context.player(), payload.transitionId()))
        );
        ServerPlayNetworking.registerGlobalReceiver(AnimationCompletePayload.TYPE, (payload, context) ->
            context.server().execute(() -> ServerTeleportManager.onAnimationComplete(context.player(), payload.transitionId()))
        );
        // The permission check happens inside applyRemoteUpdate, not here, so any client can send
        // this payload and be rejected there.
        ServerPlayNetworking.registerGlobalReceiver(UpdateServerConfigPayload.TYPE, (payload, context) ->
            context.server().execute(() -> ServerConfigNetworking.applyRemoteUpdate(context.player(), payload.serverConfig()))
        );

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
            ServerTeleportManager.onPlayerDisconnect(handler.field_14140)
        );
        ServerTickEvents.END_SERVER_TICK.register(ServerTeleportManager::tick);
        // Dirty map-exploration data is saved before ServerTeleportManager.onServerStopping runs,
        // within the same callback.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            MapExplorationTracker.saveDirty(server);
            ServerTeleportManager.onServerStopping();
        });
        // The environment argument is ignored, so the commands are registered in every
        // environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            ServerFlyTransitionCommands.register(dispatcher)
        );
    }
}
