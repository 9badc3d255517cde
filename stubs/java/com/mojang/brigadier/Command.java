// Stand-in for Brigadier's Command: code run by a command node.
package com.mojang.brigadier;

public interface Command<S> {
    int run(com.mojang.brigadier.context.CommandContext<S> c) throws com.mojang.brigadier.exceptions.CommandSyntaxException;
}
