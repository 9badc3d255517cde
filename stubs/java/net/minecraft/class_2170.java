// Stand-in for Minecraft's CommandManager: the dispatcher, the vanilla /tp, /kill and /damage, and the mods' commands.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Set;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        // Only the form tp <targets> <location> is registered, while Minecraft's /tp also takes
        // other forms, such as a destination entity or a rotation.
        dispatcher.register(method_9247("tp").requires(source -> source.method_9259(2))
                .then(method_9244("targets", class_2186.method_9308()).then(method_9244("location", class_2277.method_9737()).executes(context -> {
                    class_243 pos = class_2277.method_9736(context, "location");
                    for (class_3222 target : class_2186.method_9312(context, "targets")) {
                        target.method_48105(context.getSource().method_9225(), pos.field_1352, pos.field_1351, pos.field_1350, Set.of(),
                                target.method_36454(), target.method_36455());
                        context.getSource().method_9226(() -> class_2561.method_43469("commands.teleport.success.location.single",
                                target.method_5476(), pos.field_1352, pos.field_1351, pos.field_1350), true);
                    }
                    return 1;
                }))));
        // A target is required here, while in Minecraft a bare /kill kills the source's own
        // entity.
        dispatcher.register(method_9247("kill").requires(source -> source.method_9259(2))
                .then(method_9244("targets", class_2186.method_9308()).executes(context -> {
                    for (class_3222 target : class_2186.method_9312(context, "targets")) {
                        target.method_5768();
                        context.getSource().method_9226(() -> class_2561.method_43469("commands.kill.success.single", target.method_5476()), true);
                    }
                    return 1;
                })));
        dispatcher.register(method_9247("damage").requires(source -> source.method_9259(2))
                .then(method_9244("target", class_2186.method_9308()).then(method_9244("amount", IntegerArgumentType.integer()).executes(context -> {
                    int amount = IntegerArgumentType.getInteger(context, "amount");
                    for (class_3222 target : class_2186.method_9312(context, "target")) {
                        if (!target.method_5643(new class_1282("generic"), amount)) { throw new CommandSyntaxException(class_2561.method_43471("commands.damage.invulnerable")); }
                        context.getSource().method_9226(() -> class_2561.method_43469("commands.damage.success", amount, target.method_5476()), true);
                    }
                    return 1;
                }))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /** Errors go to the source, as the game reports them; nothing is thrown to the caller. */
    public void method_9249(ParseResults<class_2168> parse, String command) {
        class_2168 source = parse.getContext().getSource();
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException exception) {
            source.method_9213(exception.getRawMessage() instanceof class_2561 text ? text : class_2561.method_43470(exception.getMessage()));
        } catch (RuntimeException exception) {
            exception.printStackTrace(System.out);
            source.method_9213(class_2561.method_43471("command.failed"));
        }
    }

    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        method_9249(dispatcher.parse(line, source), line);
    }

    /** The tree that the player may use is what reaches the client: its commands are counted and printed. */
    public void method_9241(class_3222 player) {
        // No packet is sent: only the count of top-level commands the player may use is printed,
        // unlike Minecraft, which sends the filtered tree to the client.
        class_2168 source = player.method_5671();
        long usable = dispatcher.getRoot().getChildren().stream().filter(node -> node.canUse(source)).count();
        System.out.println("[S2C] " + player.method_7334().getName() + " <- command tree (" + usable + " commands)");
    }

    public enum class_5364 {
        field_25419,
        field_25420,
        field_25421
    }
}
