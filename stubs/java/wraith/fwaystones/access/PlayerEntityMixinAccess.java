// Stand-in for Wraith Waystones' PlayerEntityMixinAccess, which that mod mixes into class_1657: the player's teleport cooldown.
package wraith.fwaystones.access;

public interface PlayerEntityMixinAccess {
    int fabricWaystones$getTeleportCooldown();

    void fabricWaystones$setTeleportCooldown(int ticks);
}
