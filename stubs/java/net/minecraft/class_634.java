// Stand-in for Minecraft's ClientPlayNetworkHandler: the client's connection to a server.
package net.minecraft;

public class class_634 {}
