package unregisteredmod;

import java.util.Set;
import net.minecraft.class_3222;

/** A mod that has not registered itself as a teleport source. */
public final class UnregisteredMod {
    private UnregisteredMod() {
    }

    public static Runnable warp(class_3222 player, double xz) {
        return () -> player.method_48105(player.method_51469(), xz, 64.0D, xz, Set.of(), 0.0F, 0.0F);
    }
}
