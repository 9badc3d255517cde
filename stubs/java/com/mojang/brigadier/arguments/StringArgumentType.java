// Stand-in for Brigadier's StringArgumentType: a one-word string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}
    /**
     * Only the one-word kind exists; Brigadier also has quoted and greedy strings.
     */
    public static StringArgumentType word() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> c, String n) { return c.getArgument(n, String.class); }
    public String parse(StringReader r) { return r.readUnquotedString(); }
}
