// Stand-in for Minecraft's World: a flat level with build limits, a world border and one surface height.
package net.minecraft;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");
    private final class_5321<class_1937> key;
    private final int bottomY;
    private final int topY;
    private final int surfaceY;
    private final class_2784 border = new class_2784();

    protected class_1937(class_5321<class_1937> key, int bottomY, int topY, int surfaceY) {
        this.key = key;
        this.bottomY = bottomY;
        this.topY = topY;
        this.surfaceY = surfaceY;
    }

    private static class_5321<class_1937> key(String path) { return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", path)); }

    public class_5321<class_1937> method_27983() { return key; }

    public class_2784 method_8621() { return border; }

    public int method_31607() { return bottomY; }

    public int method_31600() { return topY; }

    /** The terrain is flat: every column's first free block is at the surface height. */
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) { return surfaceY; }
}
