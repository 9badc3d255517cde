package com.brarilia.flytransitions.client;

import com.brarilia.flytransitions.network.MapTeleportFeedbackPayload;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class ClientMapTeleportFeedback {
    // Three seconds: long enough to read one short line.
    private static final int SHOW_TICKS = 60;

    private static class_2561 message;
    private static int ticksLeft;

    private ClientMapTeleportFeedback() {
    }

    public static void show(MapTeleportFeedbackPayload payload) {
        message = class_2561.method_43471(payload.translationKey());
        ticksLeft = SHOW_TICKS;
    }

    public static void tick() {
        if (ticksLeft > 0 && --ticksLeft == 0) {
            message = null;
        }
    }

    // With a screen open, renderScreen draws it over the screen instead of under it.
    public static void renderHud(class_332 graphics) {
        if (class_310.method_1551().field_1755 == null) {
            renderScreen(graphics);
        }
    }

    public static void renderScreen(class_332 graphics) {
        if (message != null) {
            graphics.method_27534(class_310.method_1551().field_1772, message, graphics.method_51421() / 2, 12, 0xFFFF55);
        }
    }
}
