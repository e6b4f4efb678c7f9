// Stand-in for Minecraft, not Minecraft itself (see README): the player, standing at one position.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;

public class LocalPlayer {
    private final BlockPos position;

    public LocalPlayer(BlockPos position) {
        this.position = position;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return position;
    }
}
