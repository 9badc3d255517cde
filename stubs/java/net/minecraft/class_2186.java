// Stand-in for Minecraft's EntityArgumentType: players by name, @s, @p or @a.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9308() { return new class_2186(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            return "@" + reader.readUnquotedString();
        }
        return reader.readUnquotedString();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        List<class_3222> online = source.method_9211().method_3760().method_14571();
        List<class_3222> players = switch (selector) {
            case "@a" -> online;
            case "@s" -> List.of(source.method_9207());
            // @p is the source's own player, else the first online player, unlike Minecraft, which
            // picks the player nearest the source's position.
            case "@p" -> source.method_44023() != null ? List.of(source.method_44023()) : online.stream().limit(1).toList();
            default -> online.stream().filter(player -> player.method_7334().getName().equalsIgnoreCase(selector)).toList();
        };
        if (players.isEmpty()) { throw new CommandSyntaxException(class_2561.method_43471("argument.entity.notfound.player")); }
        return players;
    }
}
