// Stand-in for Forge, not Forge itself (see README): posted when a block is placed or broken.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** Posted once the placed block stands. */
    public static class EntityPlaceEvent extends BlockEvent {
        public EntityPlaceEvent(BlockPos pos, BlockState placed) {
            super(pos, placed);
        }

        public BlockState getPlacedBlock() {
            return getState();
        }
    }

    /** Posted while the block that is being broken still stands. */
    public static class BreakEvent extends BlockEvent {
        public BreakEvent(BlockPos pos, BlockState state) {
            super(pos, state);
        }
    }
}
