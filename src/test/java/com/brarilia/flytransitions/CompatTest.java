/*
 * Runs the launcher in child processes, with other mods switched on through options, and checks
 * the printed packets and messages in order. The temp dir is per test, so a config written early
 * in a test is read by each later run in that test.
 */
package com.brarilia.flytransitions;

import static com.brarilia.flytransitions.Launcher.assertInOrder;
import static com.brarilia.flytransitions.Launcher.config;
import static com.brarilia.flytransitions.Launcher.count;
import static com.brarilia.flytransitions.Launcher.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Cobblemon's flying requirement, Wraith Waystones' teleports and the API, with the other mods' stand-ins loaded. */
class CompatTest {
    @TempDir
    Path dir;

    @Test
    void flyingRequirementFollowsTheParty() throws Exception {
        config(dir, "{\"requireFlyingCompatiblePokemon\": true}");
        // Steve has only a water type, Alex's flying-type and water Pokemon are both fainted
        // (trailing !), and Bob has a live fire+flying one, so only Bob's teleport starts a
        // flight.
        String output = run(dir, "/tp Steve 10 64 10\n/tp Alex 10 64 10\n/tp Bob 10 64 10\n", "--mod", "cobblemon",
                "--party", "Steve=water", "--party", "Alex=normal+flying!,water!", "--party", "Bob=water,fire+flying", "Steve", "Alex", "Bob");
        assertInOrder(output, "[Steve action bar] You need a Flying-type Pokemon", "[Alex action bar] All your Flying-type Pokemon have fainted",
                "Bob <- StartFlyTransitionPayload");
        assertEquals(1, count(output, "StartFlyTransitionPayload"), output);
        // The same config still requires flying types, but without the cobblemon option Steve's
        // water-only party gets a flight anyway.
        String withoutCobblemon = run(dir, "/tp Steve 10 64 10\n", "--party", "Steve=water", "Steve");
        assertTrue(withoutCobblemon.contains("Steve <- StartFlyTransitionPayload"), withoutCobblemon);
    }

    @Test
    void waystonesAnimateSameDimensionAndGiveTheCooldownOnArrival() throws Exception {
        // The trips to the nether and then to the overworld at 30 each change dimension and start
        // no flight; the same-dimension hop to 40 is the one that animates.
        String output = run(dir, "Steve: waystone minecraft:the_nether 5 40 5 VOID_TOTEM\nSteve: waystone minecraft:overworld 30 64 30\n"
                + "wait 105\nSteve: waystone minecraft:overworld 40 64 40\nwait 50\n", "--mod", "fwaystones", "Steve");
        assertInOrder(output, "Steve <- respawn in minecraft:the_nether", "Steve <- respawn in minecraft:overworld at (30.00",
                "Steve <- StartFlyTransitionPayload", "Steve <- respawn in minecraft:overworld at (40.00", "Steve <- FinishFlyTransitionPayload");
        assertEquals(1, count(output, "StartFlyTransitionPayload"), output);
        // The last cooldown message comes after the arrival at 40, so the cooldown is given on
        // arrival rather than at the start.
        assertTrue(output.lastIndexOf("Steve teleport cooldown 100 ticks") > output.indexOf("at (40.00"), output);
        // With cross-dimension waystones enabled, a fresh run to the nether does start a flight,
        // and its payload names the nether.
        config(dir, "{\"enableForCrossDimensionWaystones\": true}");
        String crossDimension = run(dir, "Steve: waystone minecraft:the_nether 5 40 5\n", "--mod", "fwaystones", "Steve");
        assertTrue(crossDimension.contains("StartFlyTransitionPayload[transitionId="), crossDimension);
        assertTrue(crossDimension.contains("dimensionId=minecraft:the_nether"), crossDimension);
    }

    @Test
    void anotherModsTeleportsThroughTheApi() throws Exception {
        // stray goes through UnregisteredMod, which never registered as a teleport source, so it
        // moves Steve at once; warp from the registered OtherMod animates for both players.
        String output = run(dir, "Steve: /othermod stray\nwait 2\nSteve: /othermod warp\nAlex: /othermod warp\nwait 30\n"
                + "Steve: /othermod nether\nAlex: /othermod instant\n", "Steve", "Alex");
        assertInOrder(output, "Steve <- position minecraft:overworld (20.50", "Steve <- StartFlyTransitionPayload", "Alex <- StartFlyTransitionPayload",
                "Steve <- position minecraft:overworld (30.50", "[othermod] Steve arrived at (30.50", "[othermod] nether flight: false",
                "Alex <- AbortFlyTransitionPayload", "Alex <- position minecraft:overworld (50.50");
        // Only the two warps start flights: the nether request prints false, and Alex's instant
        // teleport aborts his flight and moves him directly.
        assertEquals(2, count(output, "StartFlyTransitionPayload"), output);
    }
}
