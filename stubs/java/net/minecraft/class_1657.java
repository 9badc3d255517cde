// Stand-in for Minecraft's PlayerEntity: a living entity with a game profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;

    protected class_1657(class_3218 world, class_243 pos, GameProfile profile) {
        super(profile.getId(), world, pos);
        this.profile = profile;
    }

    public GameProfile method_7334() { return profile; }

    @Override
    public class_2561 method_5476() { return class_2561.method_43470(profile.getName()); }

    public abstract void method_7353(class_2561 message, boolean overlay);
}
