// Stand-in for Forge, not Forge itself (see README).
package net.minecraftforge.fml.config;

public class ModConfig {
    /** CLIENT configs are loaded on the client only. */
    public enum Type {
        CLIENT
    }
}
