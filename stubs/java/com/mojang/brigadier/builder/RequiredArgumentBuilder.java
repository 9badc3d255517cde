// Stand-in for Brigadier's RequiredArgumentBuilder: builds an argument node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.ArgumentCommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String n, ArgumentType<T> t) { name = n; type = t; }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String n, ArgumentType<T> t) { return new RequiredArgumentBuilder<>(n, t); }
    /**
     * Suggestions, redirects and forks are not carried onto the node, unlike Brigadier's builder.
     */
    public ArgumentCommandNode<S, T> build() { return kids(new ArgumentCommandNode<>(name, type, cmd, req)); }
}
