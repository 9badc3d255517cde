// Stand-in for Minecraft's PlayerEntity: a living entity with a game profile, and Wraith Waystones' teleport cooldown mixed in.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import wraith.fwaystones.access.PlayerEntityMixinAccess;

public abstract class class_1657 extends class_1309 implements PlayerEntityMixinAccess {
    private final GameProfile profile;
    private int teleportCooldown;

    protected class_1657(class_3218 world, class_243 pos, GameProfile profile) {
        super(profile.getId(), world, pos);
        this.profile = profile;
    }

    public GameProfile method_7334() { return profile; }

    @Override
    public class_2561 method_5476() { return class_2561.method_43470(profile.getName()); }

    public abstract void method_7353(class_2561 message, boolean overlay);

    /** The player's tick: the waystone cooldown counts down. */
    public void method_5773() { teleportCooldown = Math.max(0, teleportCooldown - 1); }

    @Override
    public int fabricWaystones$getTeleportCooldown() { return teleportCooldown; }

    @Override
    public void fabricWaystones$setTeleportCooldown(int ticks) {
        teleportCooldown = ticks;
        System.out.println("[fwaystones] " + profile.getName() + " teleport cooldown " + ticks + " ticks");
    }
}
