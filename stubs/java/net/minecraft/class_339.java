// Stand-in for Minecraft's ClickableWidget: a widget with a position, size and message.
package net.minecraft;

public abstract class class_339 implements class_364 {
    protected final int x, y, width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }

    public class_2561 method_25369() { return message; }
}
