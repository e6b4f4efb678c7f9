// Stand-in for Minecraft, not Minecraft itself (see README): the blocks that the mod, the example and the tests name.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public class Blocks {
    private static final SoundType WOOD = new SoundType();
    private static final SoundType OTHER = new SoundType();

    public static final Block AIR = new Block(OTHER);
    public static final Block NOTE_BLOCK = new NoteBlock(WOOD);
    public static final Block DIRT = new Block(OTHER);
    public static final Block OAK_PLANKS = new Block(WOOD, BlockTags.f_13090_);
    public static final Block SAND = new Block(SoundType.f_56746_);

    // The blocks that pick a special instrument.
    /** GOLD_BLOCK */
    public static final Block f_50074_ = new Block(OTHER);
    /** CLAY */
    public static final Block f_50129_ = new Block(OTHER);
    /** PACKED_ICE */
    public static final Block f_50354_ = new Block(SoundType.f_56744_);
    /** BONE_BLOCK */
    public static final Block f_50453_ = new Block(OTHER);
    /** IRON_BLOCK */
    public static final Block f_50075_ = new Block(OTHER);
    /** SOUL_SAND */
    public static final Block f_50135_ = new Block(OTHER);
    /** PUMPKIN */
    public static final Block f_50133_ = new Block(WOOD);
    /** EMERALD_BLOCK */
    public static final Block f_50268_ = new Block(OTHER);
    /** HAY_BLOCK */
    public static final Block f_50335_ = new Block(OTHER);
    /** GLOWSTONE */
    public static final Block f_50141_ = new Block(SoundType.f_56744_);

    // Blocks counted as stone: the last three by name alone, their sound being another.
    /** COBBLESTONE */
    public static final Block f_50652_ = new Block(SoundType.f_56742_);
    /** STONE */
    public static final Block f_50069_ = new Block(SoundType.f_56742_);
    public static final Block f_50122_ = new Block(OTHER);
    public static final Block f_50228_ = new Block(OTHER);
    public static final Block f_50334_ = new Block(OTHER);
}
