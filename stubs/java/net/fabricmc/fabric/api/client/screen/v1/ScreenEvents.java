// Stand-in for Fabric API's ScreenEvents: before a screen's init, and after a given screen renders.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Fabric API also has after-init and further per-screen events, which are absent here.
 */
public final class ScreenEvents {
    public static final Event<BeforeInit> BEFORE_INIT = new Event<>(listeners -> (client, screen, width, height) -> {
        for (var l : listeners) l.beforeInit(client, screen, width, height);
    });

    private ScreenEvents() {}

    public static Event<AfterRender> afterRender(class_437 screen) { return screen.afterRenderEvent; }

    public interface BeforeInit {
        void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    public interface AfterRender {
        void afterRender(class_437 screen, class_332 context, int mouseX, int mouseY, float tickDelta);
    }
}
