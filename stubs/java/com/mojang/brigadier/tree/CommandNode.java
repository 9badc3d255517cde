// Stand-in for Brigadier's CommandNode: a node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.*;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> kids = new LinkedHashMap<>();
    private final String name;
    private final Predicate<S> req;
    private Command<S> cmd;

    CommandNode(String n, Command<S> c, Predicate<S> r) { name = n; cmd = c; req = r; }
    public String getName() { return name; }
    public Collection<CommandNode<S>> getChildren() { return kids.values(); }
    public boolean canUse(S s) { return req.test(s); }
    public Command<S> getCommand() { return cmd; }

    // A taken name merges into the existing child, as in Brigadier.
    public void addChild(CommandNode<S> n) {
        var o = kids.putIfAbsent(n.name, n);
        if (o == null) return;
        if (n.cmd != null) o.cmd = n.cmd;
        n.getChildren().forEach(o::addChild);
    }
}
