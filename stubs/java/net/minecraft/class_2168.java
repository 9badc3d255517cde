// Stand-in for Minecraft's ServerCommandSource: who runs a command, where, and with which permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_243 position;
    private final class_1297 entity;
    private final String name;
    private final int level;

    public class_2168(MinecraftServer server, class_3218 world, class_243 position, class_1297 entity, String name, int level) {
        this.server = server;
        this.world = world;
        this.position = position;
        this.entity = entity;
        this.name = name;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) { return player; }
        throw new CommandSyntaxException(class_2561.method_43471("permissions.requires.player"));
    }

    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }

    public class_3218 method_9225() { return world; }

    public class_243 method_9222() { return position; }

    public MinecraftServer method_9211() { return server; }

    public class_1297 method_9228() { return entity; }

    public String method_9214() { return name; }

    /**
     * broadcastToOps is ignored and the feedback goes only to this source, unlike Minecraft, which
     * can also send it to operators and the server log.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output(feedback.get().getString()); }

    public void method_9213(class_2561 message) { output("(error) " + message.getString()); }

    private void output(String message) {
        if (entity instanceof class_3222 player) { player.method_43496(class_2561.method_43470(message)); } else {
            System.out.println("[" + name + "] " + message);
        }
    }
}
