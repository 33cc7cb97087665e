// Stand-in for Fabric Loader's FabricLoader: the game and config folders and the loaded mods' metadata,
// filled in by the stand-in game (standin.Game) at start.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new HashMap<>();
    /**
     * Null until setGameDir runs; Fabric Loader always has it set.
     */
    private Path gameDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public void addMod(ModContainer mod) {
        mods.put(mod.getMetadata().getId(), mod);
    }
}
