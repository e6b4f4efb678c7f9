// Stand-in for Minecraft, not Minecraft itself (see README): the state of a block; here each block has one.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

public class BlockState {
    private final Block block;
    private final SoundType soundType;
    private final Set<TagKey<Block>> tags;

    public BlockState(Block block, SoundType soundType, Set<TagKey<Block>> tags) {
        this.block = block;
        this.soundType = soundType;
        this.tags = tags;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** isAir */
    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    /** is this block */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** is in this block tag */
    public boolean m_204336_(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    /** getSoundType */
    public SoundType m_60827_() {
        return soundType;
    }
}
