// Stand-in for Minecraft's StringVisitable: text that can be measured.
package net.minecraft;

public interface class_5348 {
    String getString();
}
