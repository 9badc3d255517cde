/*
 * Shows the server's settings in a client screen and sends the edits back. openFromServer opens
 * ConfigScreen on a received snapshot. The screen copies the snapshot's booleans into an array
 * that the toggle buttons flip, and keeps two text fields for the ignored commands and the grace
 * seconds. Saving rebuilds a full snapshot from the array and fields, sends it in an
 * UpdateServerConfigPayload and closes the screen; cancel closes it and sends nothing.
 */
package com.brarilia.flytransitions.client;

import com.brarilia.flytransitions.config.ServerConfigSnapshot;
import com.brarilia.flytransitions.network.PFTNetworkBridge;
import com.brarilia.flytransitions.network.UpdateServerConfigPayload;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ClientConfigScreenOpener {
    /**
     * Prefix of every translation key here, so text("save") looks up
     * screen.pokemon_fly_transitions.config.save.
     */
    private static final String KEY = "screen.pokemon_fly_transitions.config.";
    // The snapshot's boolean settings in component order; each gets an on/off button.
    private static final String[] TOGGLES = {"enableMod", "enableForCommands", "enableFlyToCommand",
            "enableForExternalTeleports", "enableForCrossDimensionWaystones", "enableForWaystones", "enableMapTeleport",
            "requireFlyingCompatiblePokemon", "requireFlyingPokemonNotFainted", "ignoreSpawnAndHubCommands",
            "enableTransitionInvulnerability", "debugLogging"};

    private ClientConfigScreenOpener() {
    }

    public static void openFromServer(ServerConfigSnapshot snapshot) {
        class_310.method_1551().method_1507(new ConfigScreen(snapshot));
    }

    private static class_2561 text(String key) {
        return class_2561.method_43471(KEY + key);
    }

    private static final class ConfigScreen extends class_437 {
        private final ServerConfigSnapshot snapshot;
        // Edits live on the screen, not in its widgets, so a re-init keeps them.
        private final boolean[] values;
        private class_342 commandsField;
        private class_342 graceField;

        ConfigScreen(ServerConfigSnapshot s) {
            super(text("title"));
            snapshot = s;
            // Same order as TOGGLES, so values[i] is the state toggle i shows; save reads these
            // indexes by position, with 10 and 11 being the invulnerability and debug switches.
            values = new boolean[] {s.enableMod(), s.enableForCommands(), s.enableFlyToCommand(),
                    s.enableForExternalTeleports(), s.enableForCrossDimensionWaystones(), s.enableForWaystones(),
                    s.enableMapTeleport(), s.requireFlyingCompatiblePokemon(), s.requireFlyingPokemonNotFainted(),
                    s.ignoreSpawnAndHubCommands(), s.enableTransitionInvulnerability(), s.debugLogging()};
        }

        @Override
        protected void method_25426() {
            // Toggles fill two columns of 200-wide buttons spaced 22 pixels apart: toggle 5 sits
            // in the right column (x = center + 5) on the third row (y = 64), and the twelfth ends
            // the list on a row at y = 130, above the field labels at 154.
            int center = field_22789 / 2;
            for (int i = 0; i < TOGGLES.length; i++) {
                int index = i;
                // index is a per-iteration copy of i that the lambda can capture; a press flips
                // the stored value and relabels the same button.
                method_37063(class_4185.method_46430(toggleLabel(i), button -> {
                    values[index] = !values[index];
                    button.method_25355(toggleLabel(index));
                }).method_46434(center - 205 + i % 2 * 210, 20 + i / 2 * 22, 200, 20).method_46431());
            }
            // Room for the payload's 256 commands of up to 128 characters and their separators.
            commandsField = field(center - 205, "ignored_commands", 256 * 130, commandsField != null ? commandsField.method_1882()
                    : String.join(", ", snapshot.ignoredTeleportCommands()));
            // Four characters cap the grace at 9999 seconds; as with the commands, an existing
            // field's text is carried over when the screen is laid out again.
            graceField = field(center + 5, "grace_seconds", 4, graceField != null ? graceField.method_1882()
                    : String.valueOf(snapshot.invulnerabilityGraceSeconds()));
            method_37063(class_4185.method_46430(text("save"), button -> save())
                    .method_46434(center - 105, field_22790 - 26, 100, 20).method_46431());
            method_37063(class_4185.method_46430(text("cancel"), button -> field_22787.method_1507(null))
                    .method_46434(center + 5, field_22790 - 26, 100, 20).method_46431());
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
            super.method_25394(graphics, mouseX, mouseY, delta);
            int center = field_22789 / 2;
            // Title first, then each field's label centred on its field: the fields start at
            // center - 205 and center + 5 and are 200 wide, so their middles are center - 105 and
            // center + 105.
            graphics.method_27534(field_22793, field_22785, center, 6, 0xFFFFFF);
            // Text fields draw their text, not their label, so the labels go above them.
            graphics.method_27534(field_22793, commandsField.method_25369(), center - 105, 154, 0xA0A0A0);
            graphics.method_27534(field_22793, graceField.method_25369(), center + 105, 154, 0xA0A0A0);
            // Shown, not edited: it follows from the mods installed on the server.
            graphics.method_27534(field_22793, text(snapshot.cobblemonIntegrationAvailable() ? "cobblemon_available"
                    : "cobblemon_unavailable"), center, 192, 0xA0A0A0);
        }

        private class_2561 toggleLabel(int index) {
            // Joins two translated strings into one literal line, so a label text L and an on-text
            // O give "L: O".
            return class_2561.method_43470(text(TOGGLES[index]).getString() + ": " + text(values[index] ? "on" : "off").getString());
        }

        private class_342 field(int x, String label, int maxLength, String value) {
            // Every text field sits at y = 164 and is 200 wide; the maximum length is set before
            // the text so the long command list is not cut to a smaller limit.
            class_342 field = new class_342(field_22793, x, 164, 200, 20, text(label));
            field.method_1880(maxLength);
            field.method_1852(value);
            return method_37063(field);
        }

        private void save() {
            // Input is split on commas, trimmed and stripped of blanks: "a, ,b," gives [a, b], and
            // an empty field gives an empty list.
            List<String> commands = Arrays.stream(commandsField.method_1882().split(","))
                    .map(String::trim).filter(command -> !command.isEmpty()).toList();
            int grace = snapshot.invulnerabilityGraceSeconds();
            try {
                grace = Integer.parseInt(graceField.method_1882().trim());
            } catch (NumberFormatException notANumber) {
                // Keeps the old value rather than sending a guess.
            }
            boolean[] v = values;
            // Arguments follow the record's component order, so the command list goes between
            // indexes 9 and 10 and the grace between 10 and 11; the Cobblemon flag is passed back
            // unchanged from the received snapshot.
            PFTNetworkBridge.sendToServer(new UpdateServerConfigPayload(new ServerConfigSnapshot(v[0], v[1], v[2], v[3],
                    v[4], v[5], v[6], v[7], v[8], v[9], commands, v[10], grace, v[11], snapshot.cobblemonIntegrationAvailable())));
            field_22787.method_1507(null);
        }
    }
}
