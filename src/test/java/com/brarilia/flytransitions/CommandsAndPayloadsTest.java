/*
 * Boots the mod's Fabric entrypoint once against an in-process server with Steve and Alex joined.
 * Commands then go through the server's command manager, and payloads go through the networking
 * layer and the client controller directly. All tests share that server, its players and the
 * global config. So tests that change config put it back, and a flight begun in one test can still
 * be running in the next. run swaps System.out to capture command feedback as text.
 */
package com.brarilia.flytransitions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarilia.flytransitions.client.ClientFlyTransitionController;
import com.brarilia.flytransitions.config.ConfigManager;
import com.brarilia.flytransitions.config.ServerConfig;
import com.brarilia.flytransitions.config.ServerConfigSnapshot;
import com.brarilia.flytransitions.fabric.PokemonFlyTransitionsFabric;
import com.brarilia.flytransitions.network.AbortFlyTransitionPayload;
import com.brarilia.flytransitions.network.AnimationCompletePayload;
import com.brarilia.flytransitions.network.FinishFlyTransitionPayload;
import com.brarilia.flytransitions.network.OpenConfigScreenPayload;
import com.brarilia.flytransitions.network.PFTNetworkBridge;
import com.brarilia.flytransitions.network.ReadyToTeleportPayload;
import com.brarilia.flytransitions.network.StartFlyTransitionPayload;
import com.brarilia.flytransitions.network.UpdateServerConfigPayload;
import com.brarilia.flytransitions.teleport.ServerTeleportManager;
import io.netty.buffer.Unpooled;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's commands and payloads in one server, joined by its entrypoint as Fabric joins it. */
class CommandsAndPayloadsTest {
    @TempDir
    static Path dir;
    static MinecraftServer server;
    static class_3222 alex;

    @BeforeAll
    static void start() {
        // Set before onInitialize so the config and explored-chunk files are written under the
        // temp dir, where the tests read them.
        FabricLoaderImpl.INSTANCE.gameDir = dir;
        new PokemonFlyTransitionsFabric().onInitialize();
        server = new MinecraftServer(dir.resolve("world"));
        // Steve joins with 4 and Alex with 0; the op-level test sends its payload from Alex.
        server.method_3760().join("Steve", 4, false);
        alex = server.method_3760().join("Alex", 0, false);
    }

    /**
     * Restores System.out in finally, so a command that throws does not leave later output
     * captured.
     */
    static String run(class_2168 source, String command) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            server.method_3734().method_44252(source, command);
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    @Test
    void flytoStartsEachTargetOnItsOwn() {
        // Puts Alex in flight first, so the @a flyto meets one free target and one busy one and
        // must report each separately.
        run(server.method_3739(), "/flyto Alex 5 64 5");
        String output = run(server.method_3739(), "/flyto @a 100 70 100");
        // 100 becomes 100.50 because the destination is the block centre; y stays 70.00.
        assertTrue(output.contains("Steve is flying to minecraft:overworld at 100.50, 70.00, 100.50"), output);
        assertTrue(output.contains("(error) Alex is already flying"), output);
        assertTrue(run(server.method_3739(), "/flyto Steve 30000000 64 0").contains("outside the world border"));
    }

    @Test
    void leavingDuringAFlightLeavesNothingPendingAndSavesExploredChunks() {
        // Carl joins here rather than in start, so this test's leave does not remove a player the
        // other tests use.
        class_3222 carl = server.method_3760().join("Carl", 0, false);
        for (int tick = 0; tick < 20; tick++) {
            server.tick();
        }
        run(server.method_3739(), "/flyto Carl 5 64 5");
        // Leaving mid-flight must clear the pending transition and write Carl's explored-chunk
        // file under the world directory.
        server.method_3760().leave(carl);
        assertFalse(ServerTeleportManager.hasPendingTransition(carl));
        assertTrue(Files.exists(dir.resolve("world/pokemon_fly_transitions/explored/" + carl.method_5667() + ".json")));
        server.method_3760().join("Carl", 0, false);
        // A fresh flyto after rejoining succeeds, so nothing left from the abandoned flight blocks
        // the new one.
        assertTrue(run(server.method_3739(), "/flyto Carl 5 64 5").contains("Carl is flying to"));
    }

    @Test
    void animationOffIsReportedByStatus() {
        class_3222 bob = server.method_3760().join("Bob", 0, false);
        // Run as Bob's own command source, so the preference is stored for him.
        run(bob.method_5671(), "/pft animation off");
        assertTrue(run(bob.method_5671(), "/pft animation status").contains("animation is disabled for Bob"));
    }

    @Test
    void debugOnIsSavedToTheConfigFile() throws Exception {
        run(server.method_3739(), "/pft debug on");
        assertTrue(Files.readString(dir.resolve("config/pokemon_fly_transitions-server.json")).contains("\"debugLogging\": true"));
        // Turned off again because the config is shared with the other tests.
        run(server.method_3739(), "/pft debug off");
    }

    @Test
    void reloadOfABrokenFileFailsAndKeepsTheConfig() throws Exception {
        // Set in memory only; after the failed reload the value must still be 9, showing the
        // broken file replaced nothing.
        ConfigManager.server().invulnerabilityGraceSeconds = 9;
        Files.writeString(dir.resolve("config/pokemon_fly_transitions-server.json"), "{ broken");
        assertTrue(run(server.method_3739(), "/pft reload").contains("(error) Could not reload"));
        assertEquals(9, ConfigManager.server().invulnerabilityGraceSeconds);
        // Restores default settings for the tests that follow.
        ConfigManager.replaceServer(new ServerConfig());
    }

    @Test
    void updateFromAPlayerWithoutOpLevelIsRefused() {
        ServerConfigSnapshot off = new ServerConfigSnapshot(false, true, true, true, false, true, true, false, true, true, List.of(), true, 3, false, false);
        // Alex joined with 0, so the payload must leave enableMod true; the tick lets any handling
        // queued for the server thread run before the check.
        ServerPlayNetworking.receive(alex, new UpdateServerConfigPayload(off));
        server.tick();
        assertTrue(ConfigManager.server().enableMod);
    }

    @Test
    void snapshotCrossesTheCodecUnchanged() {
        // Mixed true and false values and a namespaced entry, so a field the codec swaps or drops
        // changes the decoded record.
        ServerConfigSnapshot snapshot = new ServerConfigSnapshot(true, false, true, false, true, false, true, false, true, false,
                List.of("home", "ess:spawn"), true, 7, false, true);
        class_9129 buffer = new class_9129(Unpooled.buffer());
        OpenConfigScreenPayload.CODEC.encode(buffer, new OpenConfigScreenPayload(snapshot));
        // Record equality compares every field after decoding from the same buffer.
        assertEquals(snapshot, OpenConfigScreenPayload.CODEC.decode(buffer).serverConfig());
    }

    @Test
    void clientAnswersOnlyItsOwnTransition() {
        List<class_8710> sent = new ArrayList<>();
        // Collects every payload the client would send, so the list equalities also prove that
        // nothing extra was sent.
        PFTNetworkBridge.setClientSender(sent::add);
        UUID id = UUID.randomUUID();
        class_243 target = new class_243(1, 64, 1);
        ClientFlyTransitionController.start(new StartFlyTransitionPayload(id, class_1937.field_25179.method_29177(), target, 0, 0));
        for (int tick = 0; tick < 20; tick++) {
            // Twenty client ticks let the start animation send ReadyToTeleportPayload for this id.
            ClientFlyTransitionController.tick();
        }
        assertEquals(List.of(new ReadyToTeleportPayload(id)), sent);
        // The abort and the first finish carry random ids, so the controller must ignore both;
        // only the finish with id produces AnimationCompletePayload.
        ClientFlyTransitionController.abort(new AbortFlyTransitionPayload(UUID.randomUUID(), "stale"));
        ClientFlyTransitionController.finish(new FinishFlyTransitionPayload(UUID.randomUUID(), class_1937.field_25179.method_29177(), target, 0, 0));
        ClientFlyTransitionController.finish(new FinishFlyTransitionPayload(id, class_1937.field_25179.method_29177(), target, 0, 0));
        for (int tick = 0; tick < 20; tick++) {
            ClientFlyTransitionController.tick();
        }
        assertEquals(List.of(new ReadyToTeleportPayload(id), new AnimationCompletePayload(id)), sent);
    }
}
