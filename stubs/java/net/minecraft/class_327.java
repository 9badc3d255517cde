// Stand-in for Minecraft's TextRenderer: the font that texts are drawn with.
package net.minecraft;

public class class_327 {}
