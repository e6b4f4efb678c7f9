// Stand-in for Minecraft, not Minecraft itself (see README): the running client.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The current level; null outside a world. */
    public ClientLevel f_91073_;
    /** The player. */
    public LocalPlayer f_91074_;
    /** The options. */
    public Options f_91066_ = new Options();
    /** Set by the host to pause the game. */
    public boolean paused;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** isPaused */
    public boolean m_91104_() {
        return paused;
    }
}
