// Stand-in for Brigadier's LiteralArgumentBuilder: builds a literal node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String name;

    private LiteralArgumentBuilder(String n) { name = n; }
    public static <S> LiteralArgumentBuilder<S> literal(String n) { return new LiteralArgumentBuilder<>(n); }
    /**
     * No redirect or fork is carried onto the node, unlike Brigadier's builder.
     */
    public LiteralCommandNode<S> build() { return kids(new LiteralCommandNode<>(name, cmd, req)); }
}
