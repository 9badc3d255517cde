// Stand-in for Minecraft's ValueFirstEncoder: writes a value into a buffer.
package net.minecraft;

@FunctionalInterface
public interface class_9143<B, T> {
    void encode(T value, B buffer);
}
