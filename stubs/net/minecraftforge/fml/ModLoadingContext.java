// Stand-in for Forge, not Forge itself (see README): registers the configs of the mod being constructed.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current;
    private final String modId;
    private final Path gameDir;

    private ModLoadingContext(String modId, Path gameDir) {
        this.modId = modId;
        this.gameDir = gameDir;
    }

    /** Called by the loader before it constructs a mod; gameDir is the folder that the game runs in. */
    public static void begin(String modId, Path gameDir) {
        current = new ModLoadingContext(modId, gameDir);
    }

    public static ModLoadingContext get() {
        return current;
    }

    /** Keeps the spec in config/<modid>-<type>.toml under the game's folder, and loads that file now. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.load(gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
