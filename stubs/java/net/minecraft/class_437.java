// Stand-in for Minecraft's Screen: a titled screen that builds its child widgets on init.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;

public class class_437 {
    public final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    // Fabric keeps each screen's own events on the screen.
    public final Event<ScreenEvents.AfterRender> afterRenderEvent = new Event<>(listeners -> (screen, context, mouseX, mouseY, delta) -> {
        for (var l : listeners) l.afterRender(screen, context, mouseX, mouseY, delta);
    });

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}

    // Widgets are listed by the host rather than drawn.
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public List<class_364> method_25396() { return children; }
}
