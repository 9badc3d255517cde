// Stand-in for Brigadier's CommandDispatcher: registers, parses and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }
    public int execute(String in, S s) throws CommandSyntaxException { return execute(parse(in, s)); }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> b) {
        var n = b.build();
        root.addChild(n);
        return n;
    }

    public ParseResults<S> parse(String in, S s) {
        var p = new ParseResults<S>(new StringReader(in));
        p.ctx = new CommandContext<>(s, in, Map.of());
        walk(root, p, s, Map.of());
        return p;
    }

    public int execute(ParseResults<S> p) throws CommandSyntaxException {
        // Unlike Brigadier, whose unknown-command error carries the input and cursor position,
        // this stub throws the deepest parse error it saw, or a bare message with no position.
        if (p.cmd == null) throw p.err != null ? p.err : new CommandSyntaxException(() -> "Unknown or incomplete command");
        return p.cmd.run(p.ctx);
    }

    // Depth-first over usable children in order; a failed branch rewinds and the next sibling is tried.
    private boolean walk(CommandNode<S> n, ParseResults<S> p, S s, Map<String, Object> m) {
        var r = p.r;
        if (!r.canRead()) {
            if ((p.cmd = n.getCommand()) != null) p.ctx = new CommandContext<>(s, r.getString(), m);
            return p.cmd != null;
        }
        if (n != root) {
            if (r.peek() != ' ') return false;
            r.skip();
        }
        int at = r.getCursor();
        for (var k : n.getChildren()) {
            if (!k.canUse(s)) continue;
            var a = new HashMap<>(m);
            try {
                if (k instanceof ArgumentCommandNode<S, ?> t) a.put(k.getName(), t.getType().parse(r));
                else if (!r.readUnquotedString().equals(k.getName())) a = null;
                if (a != null && walk(k, p, s, a)) return true;
            } catch (CommandSyntaxException e) {
                if (at > p.errAt) { p.errAt = at; p.err = e; }
            }
            r.setCursor(at);
        }
        return false;
    }
}
