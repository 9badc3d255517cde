// Stand-in for Brigadier's CommandSyntaxException: a command error carrying a Message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message m;

    public CommandSyntaxException(Message m) { this.m = m; }
    public Message getRawMessage() { return m; }
    public String getMessage() { return m.getString(); }
}
