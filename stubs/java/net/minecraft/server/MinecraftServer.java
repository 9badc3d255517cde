// Stand-in for Minecraft's MinecraftServer: the three vanilla levels, the players, commands, ticks and tasks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_3324 playerManager = new class_3324(this);
    private final Path saveRoot;
    private final class_2170 commandManager;
    private int ticks;

    public MinecraftServer(Path saveRoot) {
        this.saveRoot = saveRoot;
        // Only the three vanilla levels exist, with fixed bounds; Minecraft also creates the
        // dimensions that datapacks add.
        worlds.put(class_1937.field_25179, new class_3218(class_1937.field_25179, -64, 320, 64));
        worlds.put(class_1937.field_25180, new class_3218(class_1937.field_25180, 0, 256, 32));
        worlds.put(class_1937.field_25181, new class_3218(class_1937.field_25181, 0, 256, 49));
        commandManager = new class_2170(class_2170.class_5364.field_25420, new class_7157());
    }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    public class_2170 method_3734() { return commandManager; }

    public Path method_27050(class_5218 path) { return saveRoot.resolve(path.relativePath()).normalize(); }

    /** The console's command source, with permission level 4. */
    public class_2168 method_3739() {
        class_3218 overworld = method_3847(class_1937.field_25179);
        return new class_2168(this, overworld, new class_243(0.5D, 64.0D, 0.5D), null, "Server", 4);
    }

    public void execute(Runnable task) { tasks.add(task); }

    /** One tick: the queued tasks run, the players tick, the tick count moves on, then the end-of-tick listeners run. */
    public void tick() {
        // No START_SERVER_TICK listeners run here, unlike Fabric on Minecraft's server, which
        // fires them at the start of every tick; worlds and their entities are not ticked, only
        // the players.
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        playerManager.method_14571().forEach(class_3222::method_5773);
        ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        playerManager.method_14571().forEach(playerManager::leave);
    }
}
