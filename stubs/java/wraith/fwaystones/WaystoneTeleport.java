// Stand-in for Wraith Waystones: its teleport of a player (a dimension change) and the player's teleport cooldown.
package wraith.fwaystones;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

public final class WaystoneTeleport {
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();

    private WaystoneTeleport() {}

    /** The cooldown that a use from this source gives; a void totem's safety teleport gives none. */
    public static int cooldownTicks(String source) { return "VOID_TOTEM".equals(source) ? 0 : 100; }

    /** Uses a waystone: the player changes dimension to the target, and on success gets the source's cooldown. */
    public static boolean teleport(class_3222 player, class_3218 world, class_243 pos, String source) {
        int cooldown = COOLDOWNS.getOrDefault(player.method_5667(), 0) - player.field_13995.method_3780();
        if (cooldown > 0) {
            System.out.println("[fwaystones] " + player.method_7334().getName() + " must wait " + cooldown + " ticks");
            return false;
        }
        class_5454 target = new class_5454(world, pos, class_243.field_1353, player.method_36454(), player.method_36455(), entity -> { });
        boolean moved = player.method_5731(target) != null;
        if (moved) { setTeleportCooldown(player, cooldownTicks(source)); }
        return moved;
    }

    public static void setTeleportCooldown(class_3222 player, int ticks) {
        COOLDOWNS.put(player.method_5667(), player.field_13995.method_3780() + ticks);
        System.out.println("[fwaystones] " + player.method_7334().getName() + " teleport cooldown " + ticks + " ticks");
    }
}
