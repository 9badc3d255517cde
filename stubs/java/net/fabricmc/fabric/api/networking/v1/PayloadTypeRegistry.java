// Stand-in for Fabric API's PayloadTypeRegistry: registers a payload type's codec for one direction.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B> {
    static PayloadTypeRegistry<class_9129> playS2C() { return PayloadTypeRegistryImpl.S2C; }

    static PayloadTypeRegistry<class_9129> playC2S() { return PayloadTypeRegistryImpl.C2S; }

    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);
}
