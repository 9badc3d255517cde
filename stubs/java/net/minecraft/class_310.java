// Stand-in for Minecraft's MinecraftClient: the game client, with its task queue, screen and last frame.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
    private static class_310 instance;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    // The scaled size of an 854x480 window at GUI scale 2.
    private static final int WIDTH = 427, HEIGHT = 240;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_332 lastFrame;

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // Frames are drawn right after a tick, so the tick delta is a whole tick.
    public void render() {
        class_332 frame = new class_332(WIDTH, HEIGHT);
        HudRenderCallback.EVENT.invoker().onHudRender(frame, ignoreFreeze -> 1.0F);
        class_437 screen = field_1755;
        if (screen != null) {
            screen.method_25394(frame, 0, 0, 1.0F);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, frame, 0, 0, 1.0F);
        }
        lastFrame = frame;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            ScreenEvents.BEFORE_INIT.invoker().beforeInit(this, screen, WIDTH, HEIGHT);
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }
}
