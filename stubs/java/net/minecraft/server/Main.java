// Stand-in for Minecraft's dedicated server main: the mods' entrypoints, the server at 20 ticks a second, one game client and the console.
package net.minecraft.server;

import com.cobblemon.mod.common.Cobblemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.*;
import wraith.fwaystones.block.WaystoneBlockEntity;
import wraith.fwaystones.util.TeleportSources;

/**
 * Options: --dir DIR (game folder, default "."), --op NAME, --mod ID (another mod counts as loaded),
 * --party NAME=TYPES,... (Cobblemon party: each Pokémon's types joined by +, ! when fainted), then the player names.
 * The first player plays on this process's game client; the others on clients without the mod.
 */
public final class Main {
    private static final Set<String> OPS = new HashSet<>();
    private static MinecraftServer server;
    private static class_310 client;
    private static String clientPlayer;

    private Main() {}

    public static void main(String[] args) throws Exception {
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        List<String> players = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dir" -> loader.gameDir = Path.of(args[++i]);
                case "--op" -> OPS.add(args[++i]);
                case "--mod" -> loader.loadedMods.add(args[++i]);
                case "--party" -> Cobblemon.INSTANCE.getStorage().setParty(args[++i]);
                default -> players.add(args[i]);
            }
        }
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (var stream = url.openStream()) {
                JsonObject mod = JsonParser.parseString(new String(stream.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // Only ids from fabric.mod.json files and --mod count as loaded; Fabric Loader
                // also lists built-in mods such as minecraft, java and fabricloader, and the ids a
                // mod provides.
                loader.loadedMods.add(mod.get("id").getAsString());
                mods.add(mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject());
            }
        }
        for (String side : List.of("main", "client")) {
            for (JsonObject entrypoints : mods) {
                for (var entry : entrypoints.has(side) ? entrypoints.getAsJsonArray(side) : List.<JsonElement>of()) {
                    // Only plain class names with a public no-argument constructor work here;
                    // Fabric Loader also accepts Class::member references and object entries that
                    // name a language adapter.
                    Object entrypoint = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
                    if (entrypoint instanceof ModInitializer common) {
                        common.onInitialize();
                    } else {
                        ((ClientModInitializer) entrypoint).onInitializeClient();
                    }
                }
            }
        }
        server = new MinecraftServer(loader.gameDir.resolve("world"));
        client = new class_310();
        clientPlayer = players.isEmpty() ? "" : players.get(0);
        ClientPlayNetworking.connection = () -> server.method_3760().byName(clientPlayer);
        players.forEach(Main::join);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                reader.lines().forEach(lines::add);
            } catch (Exception ignored) {
                // A broken console ends like the end of input.
            }
            lines.add("stop");
        }, "Console");
        console.setDaemon(true);
        console.start();
        int resumeAt = 0;
        for (String line = ""; !line.equals("stop"); ) {
            long start = System.nanoTime();
            while (server.method_3780() >= resumeAt && !lines.isEmpty() && !(line = lines.poll().trim()).equals("stop")) {
                if (line.matches("wait \\d+")) {
                    resumeAt = server.method_3780() + Integer.parseInt(line.substring(5));
                } else if (!line.isEmpty()) {
                    System.out.println("> " + line);
                    try {
                        handle(line);
                    } catch (RuntimeException exception) {
                        System.out.println("Could not run console line: " + exception);
                    }
                }
            }
            server.tick();
            client.tick();
            client.render();
            Thread.sleep(Math.max(0L, 50L - (System.nanoTime() - start) / 1_000_000L));
        }
        System.out.println("Stopping the server");
        server.stop();
    }

    private static void handle(String line) {
        String[] words = line.split(" ");
        class_3222 player = server.method_3760().byName(words[0].endsWith(":") ? words[0].replace(":", "") : words.length > 1 ? words[1] : "");
        if (line.startsWith("/")) {
            server.method_3734().method_44252(server.method_3739(), line);
        } else if (words[0].equals("join")) {
            join(words[1]);
        } else if (player == null) {
            System.out.println("No such player online: " + line);
        } else if (words[0].endsWith(":")) {
            playerAction(player, line.substring(words[0].length()).trim());
        } else if (words[0].equals("leave")) {
            server.method_3760().leave(player);
            if (player.method_7334().getName().equals(clientPlayer)) {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
            }
        } else if (words[0].equals("respawn")) {
            server.method_3760().method_14556(player, false, class_1297.class_5529.field_26998);
        } else if (words[0].equals("portal") && world(words[2]) != null) {
            class_3218 world = world(words[2]);
            class_243 arrival = new class_243(0.5D, world.method_8624(class_2902.class_2903.field_13197, 0, 0), 0.5D);
            player.method_5731(new class_5454(world, arrival, class_243.field_1353, player.method_36454(), player.method_36455(), entity -> { }));
        } else {
            System.out.println("Unknown console line: " + line);
        }
    }

    private static class_3218 world(String dimension) {
        class_2960 id = class_2960.method_12829(dimension);
        return id == null ? null : server.method_3847(class_5321.method_29179(class_7924.field_41223, id));
    }

    private static void join(String name) {
        if (server.method_3760().byName(name) == null) {
            server.method_3760().join(name, OPS.contains(name) ? 4 : 0, name.equals(clientPlayer));
            if (name.equals(clientPlayer)) {
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), ClientPlayNetworking::send, client);
            }
        }
    }

    /** A player's commands and waystone uses; on the game client, also the last frame and the open screen's widgets. */
    private static void playerAction(class_3222 player, String action) {
        String[] words = action.split(" ", 2);
        List<class_364> widgets = client.field_1755 == null ? List.of() : client.field_1755.method_25396();
        if (action.startsWith("/")) {
            server.method_3734().method_44252(player.method_5671(), action);
        } else if (words[0].equals("waystone")) {
            String[] target = words[1].split(" ");
            new WaystoneBlockEntity(world(target[0]), new class_243(Double.parseDouble(target[1]), Double.parseDouble(target[2]),
                    Double.parseDouble(target[3]))).teleportPlayer(player, false, TeleportSources.valueOf(target.length > 4 ? target[4] : "WAYSTONE"));
        } else if (!player.method_7334().getName().equals(clientPlayer)) {
            System.out.println(player.method_7334().getName() + " plays on a client outside this process");
        } else if (words[0].equals("hud")) {
            client.lastFrame.draws.forEach(draw -> System.out.println("[hud] " + draw));
        } else if (words[0].equals("screen")) {
            System.out.println("[screen] " + (client.field_1755 == null ? "none" : client.field_1755.field_22785.getString()));
            widgets.forEach(widget -> System.out.println("[screen] " + (widget instanceof class_342 field
                    ? "field '" + field.method_25369().getString() + "' = '" + field.method_1882() + "'" : "button '" + ((class_339) widget).method_25369().getString() + "'")));
        } else if (words[0].equals("click")) {
            widgets.stream().filter(widget -> widget instanceof class_4185 button && button.method_25369().getString().startsWith(words[1]))
                    .findFirst().ifPresentOrElse(button -> ((class_4185) button).method_25306(), () -> System.out.println("No button " + words[1]));
        } else if (words[0].equals("type")) {
            widgets.stream().filter(widget -> widget instanceof class_342 field && words[1].startsWith(field.method_25369().getString() + " ")).findFirst()
                    .ifPresentOrElse(field -> ((class_342) field).method_1852(words[1].substring(((class_342) field).method_25369().getString().length() + 1)),
                            () -> System.out.println("No text field for " + words[1]));
        } else {
            System.out.println("Unknown action: " + action);
        }
    }
}
