// Stand-in for Fabric Loader's implementation: the launcher sets the game folder and the loaded mods.
package net.fabricmc.loader.impl;

import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    public final Set<String> loadedMods = ConcurrentHashMap.newKeySet();
    public Path gameDir = Path.of(".");

    private FabricLoaderImpl() {}

    @Override
    public Path getConfigDir() { return gameDir.resolve("config"); }

    @Override
    public boolean isModLoaded(String id) { return loadedMods.contains(id); }
}
