// Stand-in for Minecraft, not Minecraft itself (see README).
package net.minecraft.core.particles;

public class ParticleTypes {
    /** NOTE, the note particle */
    public static final ParticleOptions f_123758_ = new ParticleOptions("note");
}
