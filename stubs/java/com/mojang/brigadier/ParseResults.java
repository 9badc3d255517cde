// Stand-in for Brigadier's ParseResults: outcome of parsing input against the tree.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public class ParseResults<S> {
    final StringReader r;
    CommandContext<S> ctx;
    Command<S> cmd;
    com.mojang.brigadier.exceptions.CommandSyntaxException err;
    int errAt = -1;

    ParseResults(StringReader r) { this.r = r; }
    public CommandContext<S> getContext() { return ctx; }
}
