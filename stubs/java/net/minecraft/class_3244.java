// Stand-in for Minecraft's ServerPlayNetworkHandler: a player's connection; position packets are printed.
package net.minecraft;

import java.util.Set;

public class class_3244 {
    public class_3222 field_14140;
    /** Whether the client at the other end runs the mod; payloads to a vanilla client are dropped. */
    public final boolean moddedClient;

    public class_3244(class_3222 player, boolean moddedClient) {
        this.field_14140 = player;
        this.moddedClient = moddedClient;
    }


    public void method_14360(double x, double y, double z, float yaw, float pitch, Set<class_2709> flags) {
        field_14140.moveTo(x, y, z, yaw, pitch);
        System.out.println("[S2C] " + field_14140.method_7334().getName() + " <- position " + field_14140.method_51469().method_27983().method_29177()
                + " " + field_14140.method_19538());
    }
}
