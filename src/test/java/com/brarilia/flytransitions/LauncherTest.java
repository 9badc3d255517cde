/*
 * Runs the launcher once per call, with Steve on the modded client and Alex on a vanilla one. It
 * feeds console lines (commands, player commands prefixed with a name, waits in ticks, respawns,
 * portals and screen clicks) and checks what the printed log shows, in order. Each test has its
 * own temp dir, so a config or explored-chunk file written by one run is read by the next run in
 * the same test.
 */
package com.brarilia.flytransitions;

import static com.brarilia.flytransitions.Launcher.assertInOrder;
import static com.brarilia.flytransitions.Launcher.config;
import static com.brarilia.flytransitions.Launcher.count;
import static com.brarilia.flytransitions.Launcher.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod in the stand-in game: Steve, an op, plays on the modded client; Alex on a vanilla one. */
class LauncherTest {
    @TempDir
    Path dir;

    @Test
    void flytoHandshakeProtectionAndTimeout() throws Exception {
        // Steve is damaged mid-flight and again after the 150-tick wait, by which time the flight
        // has ended.
        String output = run(dir, "/flyto Steve 100 70 100\n/damage Steve 5\n/flyto Alex 5 64 5\nwait 150\n/damage Steve 5\nwait 60\n",
                "--op", "Steve", "Steve", "Alex");
        // The first damage is refused while Steve is flying; the second lands, taking his health
        // from 20 to 15.0.
        assertInOrder(output, "Steve <- StartFlyTransitionPayload", "(error) Target is invulnerable", "Steve -> ReadyToTeleportPayload",
                "Steve <- position minecraft:overworld (100.50, 70.00, 100.50)", "Steve <- FinishFlyTransitionPayload",
                "Steve -> AnimationCompletePayload", "[Steve] health 15.0", "Applied 5 damage to Steve");
        // Alex's vanilla client never answers, so his start packet is dropped and the server
        // aborts with a ready timeout without ever moving him.
        assertInOrder(output, "Alex <- StartFlyTransitionPayload", "(dropped", "Alex <- AbortFlyTransitionPayload", "reason=ready timeout");
        assertFalse(output.contains("Alex <- position"), output);
    }

    @Test
    void commandTeleportsKillPreferenceAndPortal() throws Exception {
        // The tp animates. One flyto is cut short by death and another by a respawn, and each
        // aborts. After animation off, the tp is direct and the portal trip is a plain respawn.
        String output = run(dir, "/tp Steve 10 64 10\nwait 50\n/flyto Steve 100 70 100\n/kill Steve\nrespawn Steve\n/flyto Steve 100 70 100\n"
                + "respawn Steve\nSteve: /pft animation off\n/tp Steve 20 64 20\nportal Steve minecraft:the_nether\n", "--op", "Steve", "Steve");
        assertInOrder(output, "Steve <- StartFlyTransitionPayload", "Steve <- position minecraft:overworld (10.50, 64.00, 10.50)",
                "Steve <- FinishFlyTransitionPayload", "Steve <- StartFlyTransitionPayload", "Steve <- AbortFlyTransitionPayload",
                "reason=player died]", "reason=player respawned or was recreated]", "animation disabled for Steve", "Steve <- position minecraft:overworld (20.50, 64.00, 20.50)",
                "Steve <- respawn in minecraft:the_nether");
        // Three starts: the tp and the two interrupted flytos, neither of which ever reaches
        // 100.50.
        assertEquals(3, count(output, "StartFlyTransitionPayload"), output);
        assertFalse(output.contains("(100.50, 70.00, 100.50)\n"), output);
    }

    @Test
    void ignoredCommandIsNotAnimated() throws Exception {
        // The entry differs from /tp in case, leading slash and a trailing word, yet still matches
        // it.
        config(dir, "{\"ignoredTeleportCommands\": [\"/TP here\"]}");
        String output = run(dir, "/tp Steve 10 64 10\n", "Steve");
        assertTrue(output.contains("Steve <- position minecraft:overworld (10.50, 64.00, 10.50)"), output);
        assertFalse(output.contains("StartFlyTransitionPayload"), output);
    }

    @Test
    void mapTeleportNeedsExploredChunksThatOutlastARestart() throws Exception {
        // The wait lets Steve's surroundings be recorded as explored. 40 40 lands at 40.50, 64.00,
        // 40.50, while 5000 5000 is refused and the HUD shows the translated message.
        String output = run(dir, "wait 25\nSteve: /pft mapteleport 40 40\nSteve: /pft mapteleport 5000 5000\nwait 2\nSteve: hud\n", "Steve");
        assertInOrder(output, "destination=(40.50, 64.00, 40.50)", "map_teleport.started", "map_teleport.not_explored",
                "[hud] text \"You have not explored that place yet\"");
        // A new run in the same dir accepts 40 40 without waiting, so the explored chunks were
        // saved to disk.
        String restarted = run(dir, "Steve: /pft mapteleport 40 40\n", "Steve");
        assertTrue(restarted.contains("map_teleport.started"), restarted);
    }

    @Test
    void configScreenSaveChangesTheServerConfigFile() throws Exception {
        // 201 ignored-command entries make the screen's payload large; the saved file must still
        // hold the final entry.
        config(dir, "{\"ignoredTeleportCommands\": [" + "\"warp\", ".repeat(200) + "\"last\"]}");
        String output = run(dir, "Steve: /pft config\nwait 2\nSteve: screen\nSteve: click Debug logging\n"
                + "Steve: type Invulnerability grace seconds 7\nSteve: click Save\nwait 2\n", "--op", "Steve", "Steve");
        // Debug logging starts Off, so one click turns it on.
        assertInOrder(output, "[screen] button 'Debug logging: Off'", "Steve -> UpdateServerConfigPayload", "server config saved");
        String config = Files.readString(dir.resolve("config/pokemon_fly_transitions-server.json"));
        assertTrue(config.contains("\"debugLogging\": true") && config.contains("\"invulnerabilityGraceSeconds\": 7")
                && config.contains("\"last\""), config);
    }
}
