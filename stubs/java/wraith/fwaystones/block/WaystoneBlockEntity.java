// Stand-in for Wraith Waystones' WaystoneBlockEntity: a waystone in a level that teleports a player to itself.
package wraith.fwaystones.block;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;
import wraith.fwaystones.util.TeleportSources;

public class WaystoneBlockEntity {
    private final class_3218 world;
    private final class_243 pos;

    public WaystoneBlockEntity(class_3218 world, class_243 pos) {
        this.world = world;
        this.pos = pos;
    }

    public boolean teleportPlayer(class_1657 player, boolean takeCost, TeleportSources source) {
        if (!(player instanceof class_3222 serverPlayer)) { return false; }
        class_5454 target = new class_5454(world, pos, class_243.field_1353, player.method_36454(), player.method_36455(), entity -> { });
        return doTeleport(serverPlayer, world, target, source, takeCost);
    }

    /** Refused while the player's cooldown runs, but for a void totem's safety teleport, which gives none. */
    private boolean doTeleport(class_3222 player, class_3218 world, class_5454 target, TeleportSources source, boolean takeCost) {
        int cooldown = player.fabricWaystones$getTeleportCooldown();
        if (cooldown > 0 && source != TeleportSources.VOID_TOTEM) {
            System.out.println("[fwaystones] " + player.method_7334().getName() + " must wait " + cooldown + " ticks");
            return false;
        }
        player.fabricWaystones$setTeleportCooldown(source == TeleportSources.VOID_TOTEM ? 0 : 100);
        return player.method_5731(target) != null;
    }
}
