// Stand-in for Minecraft's ServerPlayerEntity: a player on the server; what the player sees is printed.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Set;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private final int permissionLevel;
    boolean disconnected;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, int permissionLevel) {
        // The player starts above block 0,0 at the surface height, not at the level's spawn point
        // as in Minecraft.
        super(world, new class_243(0.5D, world.method_8624(class_2902.class_2903.field_13197, 0, 0), 0.5D), profile);
        this.field_13995 = server;
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_51469() { return world; }

    public boolean method_14239() { return disconnected; }

    public boolean method_5687(int level) { return permissionLevel >= level; }

    public class_2168 method_5671() { return new class_2168(field_13995, world, method_19538(), this, method_7334().getName(), permissionLevel); }

    public void method_43496(class_2561 message) { System.out.println("[" + method_7334().getName() + " chat] " + message.getString()); }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) { System.out.println("[" + method_7334().getName() + " action bar] " + message.getString()); } else {
            method_43496(message);
        }
    }

    @Override
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch) {
        if (world != this.world) { return super.method_48105(world, x, y, z, flags, yaw, pitch); }
        field_13987.method_14360(x, y, z, yaw, pitch, flags);
        return true;
    }

    @Override
    public class_1297 method_5731(class_5454 target) {
        super.method_5731(target);
        // Nothing goes to a client; the respawn that Minecraft would send is only printed.
        System.out.println("[S2C] " + method_7334().getName() + " <- respawn in " + world.method_27983().method_29177() + " at " + method_19538());
        return this;
    }

    // Declared here as in the game, where the player's own check can be joined.
    @Override
    public boolean method_5679(class_1282 source) { return super.method_5679(source); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        boolean damaged = super.method_5643(source, amount);
        if (damaged) { System.out.println("[" + method_7334().getName() + "] health " + method_6032()); }
        return damaged;
    }

    @Override
    public void method_6078(class_1282 source) { System.out.println("[" + method_7334().getName() + "] died (" + source.name() + ")"); }

    void moveTo(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
