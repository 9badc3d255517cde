// Stand-in for Minecraft's RegistryKeys: the key of the world registry.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.root(class_2960.method_60655("minecraft", "dimension"));

    private class_7924() {}
}
