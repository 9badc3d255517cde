// Stand-in for Minecraft's Vec3ArgumentType: three coordinates, absolute or ~relative to the source.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2277 implements ArgumentType<class_2277.Coordinates> {
    public static class_2277 method_9737() { return new class_2277(); }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int axis = 0; axis < 3; axis++) {
            if (axis > 0) {
                if (!reader.canRead() || reader.peek() != ' ') { throw new CommandSyntaxException(class_2561.method_43471("command.unknown.command")); }
                reader.skip();
            }
            String word = reader.readUnquotedString();
            // Only ~ marks a relative coordinate; Minecraft's caret (^) local coordinates are not
            // recognised here.
            relative[axis] = word.startsWith("~");
            String number = relative[axis] ? word.substring(1) : word;
            try {
                values[axis] = number.isEmpty() ? 0.0D : Double.parseDouble(number);
            } catch (NumberFormatException exception) {
                throw new CommandSyntaxException(class_2561.method_43469("parsing.double.invalid", word));
            }
            // Whole block numbers stand for the block's centre on x and z, as in the game.
            if (axis != 1 && !relative[axis] && !number.contains(".")) { values[axis] += 0.5D; }
        }
        return new Coordinates(values, relative);
    }

    public static class_243 method_9736(CommandContext<class_2168> context, String name) {
        Coordinates coordinates = context.getArgument(name, Coordinates.class);
        class_243 origin = context.getSource().method_9222();
        double[] base = {origin.field_1352, origin.field_1351, origin.field_1350};
        double[] result = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            result[axis] = coordinates.values()[axis] + (coordinates.relative()[axis] ? base[axis] : 0.0D);
        }
        return new class_243(result[0], result[1], result[2]);
    }

    public record Coordinates(double[] values, boolean[] relative) {}
}
