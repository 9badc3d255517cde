// Stand-in for Brigadier's ArgumentType: parses an argument's text into a value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(com.mojang.brigadier.StringReader r) throws com.mojang.brigadier.exceptions.CommandSyntaxException;
}
