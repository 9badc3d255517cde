// Stand-in for Brigadier's ArgumentBuilder: fluent builder of a command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.*;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> kids = new RootCommandNode<>(); // a node, so repeated names merge
    Command<S> cmd;
    Predicate<S> req = s -> true;

    public T then(ArgumentBuilder<S, ?> b) { kids.addChild(b.build()); return (T) this; }
    public T executes(Command<S> c) { cmd = c; return (T) this; }
    public T requires(Predicate<S> p) { req = p; return (T) this; }
    public abstract CommandNode<S> build();

    <N extends CommandNode<S>> N kids(N n) {
        kids.getChildren().forEach(n::addChild);
        return n;
    }
}
