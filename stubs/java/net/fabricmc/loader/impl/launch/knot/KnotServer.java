// Stand-in for Fabric Loader's server launcher: applies the mods' mixins to the game's and the mods' classes, then starts the server.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class KnotServer {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
            "com.google.", "org.slf4j.", "io.netty.", KnotServer.class.getPackageName() + "."};

    private KnotServer() {}

    public static void main(String[] args) throws Throwable {
        MixinBootstrap.init();
        ClassLoader parent = KnotServer.class.getClassLoader();
        for (URL modJson : Collections.list(parent.getResources("fabric.mod.json"))) {
            JsonObject mod = JsonParser.parseString(new String(read(modJson.openStream()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (mod.has("mixins")) {
                // Fabric also accepts an object with config and environment fields here;
                // getAsString throws on such an entry, and client-only configs are not filtered
                // out.
                for (JsonElement config : mod.getAsJsonArray("mixins")) { Mixins.addConfiguration(config.getAsString()); }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        IMixinTransformer transformer = MixinServiceKnot.startDefaultPhase();
        ClassLoader loader = new ClassLoader("knot", parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null) {
                        byte[] bytes = isParentFirst(name) ? null : MixinServiceKnot.classBytes(name);
                        if (bytes == null) { return super.loadClass(name, resolve); }
                        bytes = transformer.transformClassBytes(name, name, bytes);
                        loaded = defineClass(name, bytes, 0, bytes.length);
                    }
                    if (resolve) { resolveClass(loaded); }
                    return loaded;
                }
            }
        };
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass("net.minecraft.server.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    private static boolean isParentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) { return true; }
        }
        return false;
    }

    static byte[] read(InputStream stream) throws IOException {
        try (stream) { return stream.readAllBytes(); }
    }
}
