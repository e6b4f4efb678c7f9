// Stand-in for Minecraft, not Minecraft itself (see README): the sound type of a block, compared by identity.
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType();
    /** DEEPSLATE, a second stone-like sound */
    public static final SoundType f_154677_ = new SoundType();
    /** SAND */
    public static final SoundType f_56746_ = new SoundType();
    /** GLASS */
    public static final SoundType f_56744_ = new SoundType();
}
