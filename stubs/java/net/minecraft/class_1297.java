// Stand-in for Minecraft's Entity: a named thing with a level, a position and a rotation.
package net.minecraft;

import java.util.Set;
import java.util.UUID;

public abstract class class_1297 {
    private final UUID uuid;
    protected class_3218 world;
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;

    protected class_1297(UUID uuid, class_3218 world, class_243 pos) {
        this.uuid = uuid;
        this.world = world;
        setPosition(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public UUID method_5667() { return uuid; }

    public abstract class_2561 method_5476();

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    protected void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Always false here, so no damage source is ever refused, unlike Minecraft, where a removed or
     * invulnerable entity is invulnerable to most sources.
     */
    public boolean method_5679(class_1282 source) { return false; }

    /** The dimension change: the entity moves to the target's level and position, then the target's callback runs. */
    public class_1297 method_5731(class_5454 target) {
        world = target.comp_2820();
        setPosition(target.comp_2821().field_1352, target.comp_2821().field_1351, target.comp_2821().field_1350);
        yaw = target.comp_2823();
        pitch = target.comp_2824();
        target.comp_2864().onTransition(this);
        return this;
    }

    /**
     * The flags set is ignored and every coordinate is taken as absolute, unlike Minecraft, where
     * flagged coordinates are relative to the entity.
     */
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch) {
        if (world != this.world) {
            return method_5731(new class_5454(world, new class_243(x, y, z), class_243.field_1353, yaw, pitch, entity -> { })) != null;
        }
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }

    public enum class_5529 {
        field_26998,
        field_27002
    }
}
