// Stand-in for Minecraft, not Minecraft itself (see README): the client's world, with block states by position,
// one biome, a raining flag and a game time. Sounds and particles are printed, not played.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Biome biome;
    private long gameTime;
    /** Set by the host: whether it rains. */
    public boolean raining;
    /** Every line that playLocalSound and addParticle printed. */
    public final List<String> printed = new ArrayList<>();

    public ClientLevel(Biome biome) {
        this.biome = biome;
    }

    /** Sets the block at a position; air removes it. */
    public void setBlock(BlockPos pos, BlockState state) {
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
    }

    /** Advances the game time by one tick. */
    public void tick() {
        gameTime++;
    }

    /** isRaining */
    public boolean m_46471_() {
        return raining;
    }

    /** getGameTime, in ticks */
    public long m_46467_() {
        return gameTime;
    }

    /** getBlockState: air where nothing is */
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    /** isLoaded: every position within the build height is. */
    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return -64;
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return 320;
    }

    /** getBiome: this level has one biome. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return () -> biome;
    }

    /** canSeeSky: nothing but air above the position. */
    public boolean m_45527_(BlockPos pos) {
        return blocks.keySet().stream().noneMatch(block -> block.m_123341_() == pos.m_123341_()
                && block.m_123343_() == pos.m_123343_() && block.m_123342_() > pos.m_123342_());
    }

    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch, boolean distanceDelay) {
        print(String.format(Locale.ROOT, "sound %s at %.1f %.1f %.1f volume %.2f pitch %.2f",
                sound, x, y, z, volume, pitch));
    }

    /** addParticle */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        print(String.format(Locale.ROOT, "particle %s at %.1f %.1f %.1f", particle, x, y, z));
    }

    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }
}
