// Stand-in for Minecraft's ServerWorld: a level of the server.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218(class_5321<class_1937> key, int bottomY, int topY, int surfaceY) {
        super(key, bottomY, topY, surfaceY);
    }
}
