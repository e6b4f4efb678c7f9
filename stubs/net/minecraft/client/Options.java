// Stand-in for Minecraft, not Minecraft itself (see README): the client's options.
package net.minecraft.client;

import net.minecraft.sounds.SoundSource;

public class Options {
    /** The volume of a sound category: every category is at full volume here. */
    public float m_92147_(SoundSource source) {
        return 1.0f;
    }
}
