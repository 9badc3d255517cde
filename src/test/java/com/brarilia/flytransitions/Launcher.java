package com.brarilia.flytransitions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Starts the stand-in launcher as a user does, types the console lines, and returns what it printed. */
final class Launcher {
    private Launcher() {
    }

    static String run(Path dir, String console, String... options) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.knot.KnotServer", "--dir", dir.toString()));
        command.addAll(List.of(options));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (var input = process.getOutputStream()) {
            input.write(console.getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /** Writes the server config file that the next start reads; settings left out keep their defaults. */
    static void config(Path dir, String json) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pokemon_fly_transitions-server.json"), json);
    }

    /** Each part must appear after the one before it. */
    static void assertInOrder(String output, String... parts) {
        int at = 0;
        for (String part : parts) {
            int found = output.indexOf(part, at);
            assertTrue(found >= 0, "missing after " + at + ": " + part + "\n" + output);
            at = found + part.length();
        }
    }

    static int count(String output, String part) {
        return output.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
