// Stand-in for Minecraft's Registry: only its type is used, by registry keys.
package net.minecraft;

public interface class_2378<T> {}
