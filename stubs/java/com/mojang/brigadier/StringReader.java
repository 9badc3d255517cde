// Stand-in for Brigadier's StringReader: a cursor over command input.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String s;
    private int c;

    public StringReader(String s) { this.s = s; }
    public String getString() { return s; }
    public int getCursor() { return c; }
    public void setCursor(int c) { this.c = c; }
    public boolean canRead() { return c < s.length(); }
    public char peek() { return s.charAt(c); }
    public void skip() { c++; }
    public int readInt() throws CommandSyntaxException {
        String w = readUnquotedString();
        try {
            return Integer.parseInt(w);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(() -> "Invalid integer '" + w + "'");
        }
    }

    /**
     * Stops only at a space; Brigadier stops at any character but letters, digits and _-.+
     */
    public String readUnquotedString() {
        int a = c;
        while (canRead() && peek() != ' ') c++;
        return s.substring(a, c);
    }
}
