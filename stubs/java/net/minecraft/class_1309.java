// Stand-in for Minecraft's LivingEntity: health, damage and death.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    private float health = 20.0F;

    protected class_1309(UUID uuid, class_3218 world, class_243 pos) { super(uuid, world, pos); }

    public boolean method_29504() { return health <= 0.0F; }

    public float method_6032() { return health; }

    public void method_6033(float health) { this.health = Math.max(0.0F, health); }

    /** Damage is refused while the entity is invulnerable to the source; at zero health the entity dies. */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_29504() || method_5679(source)) { return false; }
        method_6033(health - amount);
        if (method_29504()) { method_6078(source); }
        return true;
    }

    /** The kill command's generic kill: it bypasses invulnerability, as in the game. */
    public void method_5768() {
        if (!method_29504()) {
            method_6033(0.0F);
            method_6078(new class_1282("genericKill"));
        }
    }

    public void method_6078(class_1282 source) {}
}
