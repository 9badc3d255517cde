// Stand-in for Minecraft's DimensionArgumentType: a level of the server by its identifier.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2181 implements ArgumentType<class_2960> {
    public static class_2181 method_9288() { return new class_2181(); }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        // Reads an unquoted string, which stops at a colon, unlike the game, which reads a whole
        // namespaced identifier.
        class_2960 id = class_2960.method_12829(reader.readUnquotedString());
        if (id == null) { throw new CommandSyntaxException(class_2561.method_43471("argument.id.invalid")); }
        return id;
    }

    public static class_3218 method_9289(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_2960 id = context.getArgument(name, class_2960.class);
        class_3218 world = context.getSource().method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, id));
        if (world == null) { throw new CommandSyntaxException(class_2561.method_43469("argument.dimension.invalid", id)); }
        return world;
    }
}
