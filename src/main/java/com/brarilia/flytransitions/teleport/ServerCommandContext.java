package com.brarilia.flytransitions.teleport;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * The root of the command running on this thread. A stack, so a command run from inside another
 * restores the outer root when it exits.
 */
public final class ServerCommandContext {
    private static final ThreadLocal<Deque<String>> ROOTS = ThreadLocal.withInitial(ArrayDeque::new);

    private ServerCommandContext() {
    }

    public static void enter(String command) {
        String root = command == null ? "" : command.trim();
        while (root.startsWith("/")) {
            root = root.substring(1);
        }
        int space = root.indexOf(' ');
        ROOTS.get().push((space < 0 ? root : root.substring(0, space)).toLowerCase(Locale.ROOT));
    }

    public static void exit() {
        ROOTS.get().poll();
    }

    public static String currentRootCommand() {
        String root = ROOTS.get().peek();
        return root == null ? "" : root;
    }
}
