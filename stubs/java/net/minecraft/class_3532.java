// Stand-in for Minecraft's MathHelper: the helpers the mod calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) { wrapped -= 360.0F; }
        return wrapped < -180.0F ? wrapped + 360.0F : wrapped;
    }

    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
}
