// Stand-in for Minecraft's DrawContext: records each fill and text draw of a frame as a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> draws = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() { return width; }

    public int method_51443() { return height; }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        draws.add(String.format("fill %d,%d %dx%d #%06X alpha %d", Math.min(x1, x2), Math.min(y1, y2),
                Math.abs(x2 - x1), Math.abs(y2 - y1), argb & 0xFFFFFF, argb >>> 24));
    }

    // Recorded at the centre point it was given.
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) { draws.add("text \"" + text.getString() + "\" at " + centerX + "," + y); }
}
