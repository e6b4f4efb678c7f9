// Stand-in for Minecraft, not Minecraft itself (see README): a block, with its sound type and tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    @SafeVarargs
    public Block(SoundType soundType, TagKey<Block>... tags) {
        defaultState = new BlockState(this, soundType, Set.of(tags));
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }
}
