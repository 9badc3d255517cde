// Stand-in for Minecraft's DamageSource: named by its damage type.
package net.minecraft;

public record class_1282(String name) {}
