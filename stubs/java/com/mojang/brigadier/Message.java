// Stand-in for Brigadier's Message: text of a command error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
