// Stand-in for Minecraft, not Minecraft itself (see README): the note block.
package net.minecraft.world.level.block;

public class NoteBlock extends Block {
    public NoteBlock(SoundType soundType) {
        super(soundType);
    }
}
