// Stand-in for Minecraft's WorldBorder: the default border, centred on 0,0.
package net.minecraft;

public class class_2784 {
    private static final double HALF_SIZE = 29999984.0D;

    public boolean method_35317(double x, double z) { return x >= -HALF_SIZE && x < HALF_SIZE && z >= -HALF_SIZE && z < HALF_SIZE; }
}
