// Stand-in for Minecraft, not Minecraft itself (see README).
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    /** WOOL */
    public static final TagKey<Block> f_13089_ = new TagKey<>("wool");
    /** PLANKS */
    public static final TagKey<Block> f_13090_ = new TagKey<>("planks");
    /** LOGS */
    public static final TagKey<Block> f_13106_ = new TagKey<>("logs");
}
