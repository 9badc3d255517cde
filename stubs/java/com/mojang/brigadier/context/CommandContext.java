// Stand-in for Brigadier's CommandContext: source, input and arguments of a run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S s;
    private final String in;
    private final Map<String, Object> m;

    public CommandContext(S s, String in, Map<String, Object> m) { this.s = s; this.in = in; this.m = m; }
    public S getSource() { return s; }

    public <V> V getArgument(String n, Class<V> t) {
        if (!m.containsKey(n)) throw new IllegalArgumentException("No such argument '" + n + "'");
        return t.cast(m.get(n));
    }
}
