// Stand-in for Brigadier's IntegerArgumentType: an int argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private IntegerArgumentType() {}
    public static IntegerArgumentType integer() { return new IntegerArgumentType(); }
    public static int getInteger(CommandContext<?> c, String n) { return c.getArgument(n, Integer.class); }
    /**
     * Unlike Brigadier, no min or max bound is checked.
     */
    public Integer parse(StringReader r) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return r.readInt(); }
}
