/*
 * Registers its own package as a teleport source and adds a completion hook that prints each
 * arrival. Its /othermod command uses the action word to pick how the player is moved. The choices
 * are a queued warp from this mod or from an unregistered one, a manual nether transition, or, for
 * any other word, an instant teleport labelled with that word.
 */
package othermod;

import com.brarilia.flytransitions.compat.TeleportCompletionHooks;
import com.brarilia.flytransitions.teleport.FlyTeleportTarget;
import com.brarilia.flytransitions.teleport.PendingTeleport;
import com.brarilia.flytransitions.teleport.ServerTeleportManager;
import com.mojang.brigadier.arguments.StringArgumentType;
import java.util.Set;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import unregisteredmod.UnregisteredMod;

/** Another mod that uses the teleport API, loaded in the launcher tests through src/test/resources/fabric.mod.json. */
public final class OtherMod implements ModInitializer {
    @Override
    public void onInitialize() {
        // Registers the package name othermod; UnregisteredMod lives in another package, which is
        // why its stray warp is not animated.
        ServerTeleportManager.registerTeleportSource(OtherMod.class.getPackageName());
        TeleportCompletionHooks.register(new TeleportCompletionHooks.Handler() {
            @Override
            public void afterSuccessfulTeleport(class_3222 player, PendingTeleport pendingTeleport, int currentTick) {
                // Prints the arrival position; the API test looks for "[othermod] Steve arrived
                // at".
                System.out.println("[othermod] " + player.method_7334().getName() + " arrived at " + player.method_19538());
            }
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("othermod")
                .then(class_2170.method_9244("action", StringArgumentType.word()).executes(context ->
                        run(context.getSource().method_9207(), StringArgumentType.getString(context, "action"))))));
    }

    /** warp and stray teleport on the next tick, outside the command, as after a warm-up. */
    private static int run(class_3222 player, String action) {
        switch (action) {
            // execute queues the Runnable, so the command returns before the teleport happens, and
            // the test waits ticks before checking.
            case "warp" -> player.field_13995.execute(warp(player, 30.5D));
            case "stray" -> player.field_13995.execute(UnregisteredMod.warp(player, 20.5D));
            // Prints the boolean that beginManualTransition returns; the API test expects false
            // here.
            case "nether" -> System.out.println("[othermod] nether flight: " + ServerTeleportManager.beginManualTransition(player,
                    FlyTeleportTarget.of(player.field_13995.method_3847(class_1937.field_25180), new class_243(5.5D, 40.0D, 5.5D), 0.0F, 0.0F)));
            // Any other action word, such as instant, becomes the label passed to
            // executeInstantTeleport.
            default -> ServerTeleportManager.executeInstantTeleport(player, player.method_51469(), new class_243(50.5D, 64.0D, 50.5D),
                    0.0F, 0.0F, Set.of(), action);
        }
        // The command reports 1 whatever the action's outcome.
        return 1;
    }

    /** The same teleport as UnregisteredMod's: each is its own class, so only this one's frame is on the stack. */
    static Runnable warp(class_3222 player, double xz) {
        return () -> player.method_48105(player.method_51469(), xz, 64.0D, xz, Set.of(), 0.0F, 0.0F);
    }
}
