/*
 * Plays instrument sounds at noteblocks near the player while the client level reports rain.
 * Candidate positions come from block place and break events and from a box scan around the player
 * that is spread over ten client ticks. At the start of each interval the handler keeps tracked
 * noteblocks that are in range, off cooldown and open to rain, picks an instrument from the block
 * beneath each, and schedules up to the configured count onto countdown ticks. onClientTick counts
 * down and plays whatever is keyed to the current count. The constructor registers the handler on
 * the Forge event bus and shutdown clears all state and unregisters it.
 */
package com.example.SoundOfRaindrums.raindrums;

import com.example.SoundOfRaindrums.SoundOfRaindrumsConfig;
import com.example.SoundOfRaindrums.SoundRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

@OnlyIn(Dist.CLIENT)
public class RainDrumsHandler {

    /**
     * One generator is shared by the interval length, sound selection, slot jitter, volume and
     * pitch.
     */
    private static final Random RANDOM = new Random();

    /**
     * The distance falloff in playDrumSound starts from this value before clamping and scaling.
     */
    private static final float BASE_VOLUME = 1.0f;
    /**
     * Pitch is drawn uniformly from MIN_PITCH to MAX_PITCH, so from 0.25 to 1.5 before jitter.
     */
    private static final float MIN_PITCH = 0.25f;
    private static final float MAX_PITCH = 1.5f;
    /**
     * Multiplies the volume once when isPlayerIndoors is true, so a clamped volume of 0.5 becomes
     * 0.3.
     */
    private static final float INDOOR_VOLUME_REDUCTION = 0.6f;

    /**
     * Read from the client config on every call, so changes apply from the next interval.
     */
    private static int soundRadius() {
        return SoundOfRaindrumsConfig.CLIENT.soundRadius.get();
    }

    private static int soundInterval() {
        return SoundOfRaindrumsConfig.CLIENT.soundInterval.get();
    }

    private static int maxSoundsPerCycle() {
        return SoundOfRaindrumsConfig.CLIENT.maxSoundsPerCycle.get();
    }

    /**
     * Each constant wraps the registry holder of one custom rain sound, and
     * getInstrumentForNoteblock chooses a constant from the block under the noteblock.
     */
    public enum NoteblockInstrument {
        HARP(SoundRegistry.RAIN_HARP),
        BASEDRUM(SoundRegistry.RAIN_BASEDRUM),
        SNARE(SoundRegistry.RAIN_SNARE),
        HAT(SoundRegistry.RAIN_HAT),
        BASS(SoundRegistry.RAIN_BASS),
        FLUTE(SoundRegistry.RAIN_FLUTE),
        BELL(SoundRegistry.RAIN_BELL),
        GUITAR(SoundRegistry.RAIN_GUITAR),
        CHIME(SoundRegistry.RAIN_ICECHIME),
        XYLOPHONE(SoundRegistry.RAIN_XYLOPHONE),
        IRON_XYLOPHONE(SoundRegistry.RAIN_IRON_XYLOPHONE),
        COW_BELL(SoundRegistry.RAIN_COW_BELL),
        DIDGERIDOO(SoundRegistry.RAIN_DIDGERIDOO),
        BIT(SoundRegistry.RAIN_BIT),
        BANJO(SoundRegistry.RAIN_BANJO),
        PLING(SoundRegistry.RAIN_PLING);

        private final RegistryObject<SoundEvent> soundEventHolder;

        NoteblockInstrument(RegistryObject<SoundEvent> soundEventHolder) {
            this.soundEventHolder = soundEventHolder;
        }

        /**
         * Returns the holder's event, or the RAIN_HARP event when the holder yields null or
         * throws, so callers never handle a lookup failure.
         */
        public SoundEvent getSoundEvent() {
            try {
                SoundEvent sound = soundEventHolder.get();
                if (sound != null) {
                    return sound;
                }
                // If it is null, return our default sound
                return SoundRegistry.RAIN_HARP.get();
            } catch (Exception e) {
                // If it fails, return our default sound
                return SoundRegistry.RAIN_HARP.get();
            }
        }


    }

    /**
     * Positions that may be rain drums. In single-player the integrated server posts block place
     * and break events on its own thread while the client tick iterates this set, so it is a
     * concurrent set. Removals found while iterating it go through invalidatedNoteblocks first.
     */
    private final Set<BlockPos> trackedNoteblocks = ConcurrentHashMap.newKeySet();
    /**
     * Wall-clock milliseconds of the last successful check. It limits full rechecks of one
     * noteblock to once per second. Break events remove from it on the server thread too.
     */
    private final Map<BlockPos, Long> noteblockLastChecked = new ConcurrentHashMap<>();
    /**
     * Filled while trackedNoteblocks is iterated and applied after the loop in
     * scheduleIntervalSounds, then cleared.
     */
    private final Set<BlockPos> invalidatedNoteblocks = new HashSet<>();
    /**
     * isRaining and wasRaining together detect the tick on which rain stops.
     */
    private boolean isRaining = false;
    private boolean wasRaining = false;
    /**
     * Countdown of ticks left in the current interval; it doubles as the key into
     * tickScheduledSounds.
     */
    private int currentIntervalTick = 0;
    private final Set<BlockPos> debugParticles = new HashSet<>();
    /**
     * Keys are countdown values, not game ticks, and one key can hold several sounds when slots
     * collide.
     */
    private final Map<Integer, List<ScheduledDrumSound>> tickScheduledSounds = new HashMap<>();
    private final List<DrumCandidate> currentIntervalCandidates = new ArrayList<>();
    /**
     * Game tick of each noteblock's last played sound, used to enforce NOTEBLOCK_COOLDOWN_TICKS.
     */
    private final Map<BlockPos, Integer> noteblockLastSoundTick = new HashMap<>();
    private static final int NOTEBLOCK_COOLDOWN_TICKS = 100;
    /**
     * Chunk-scaled coordinates (x and z shifted right by 4, y 0) of the last scan centre, compared
     * in startAsyncScanIfNeeded.
     */
    private BlockPos lastPlayerChunk = BlockPos.f_121853_;
    private long lastWorldScan = 0;
    /**
     * Milliseconds of wall-clock time; a scan is skipped within this window unless the player
     * changes chunk.
     */
    private static final long WORLD_SCAN_INTERVAL = 5000;
    private boolean hasScannedInitialWorld = false;
    private boolean isAsyncScanActive = false;
    private int currentScanPhase = 0;
    /**
     * Number of ticks one scan is split across, each covering one slice of x columns.
     */
    private static final int SCAN_PHASES = 10;
    /**
     * Scan centre and radius are fixed when a scan starts, so moving mid-scan does not shift the
     * box.
     */
    private BlockPos asyncScanPlayerPos = BlockPos.f_121853_;
    private int asyncScanRadius = 0;

    /**
     * Registering here lets Forge call the annotated methods below; shutdown undoes it.
     */
    public RainDrumsHandler() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onNoteblockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Only placements whose block is a NoteBlock are tracked; other placements are ignored.
        if (event.getPlacedBlock().m_60734_() instanceof NoteBlock) {
            trackedNoteblocks.add(event.getPos().m_7949_());
        }
    }

    @SubscribeEvent
    public void onNoteblockBroken(BlockEvent.BreakEvent event) {
        if (event.getState().m_60734_() instanceof NoteBlock) {
            BlockPos pos = event.getPos();
            // Removes the event position and its check time so a broken noteblock is not checked
            // again.
            trackedNoteblocks.remove(pos);
            noteblockLastChecked.remove(pos);
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the END phase, so the START phase does not double the countdown.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Nothing runs without a level and player, or while m_91104_ is true, so the countdown
        // stalls then.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) return;

        if (!SoundOfRaindrumsConfig.CLIENT.enableRainDrums.get()) return;

        // The rain flag is read each tick; the config check above stops everything when rain drums
        // are disabled.
        isRaining = mc.f_91073_.m_46471_();

        // When rain stops, the countdown and pending sounds are dropped so the next rain starts a
        // fresh interval; tracked positions and cooldowns are kept.
        if (!isRaining && wasRaining) {
            currentIntervalTick = 0;
            tickScheduledSounds.clear();
            currentIntervalCandidates.clear();
        }
        wasRaining = isRaining;

        if (isRaining) {
            // One phase per tick, so a full scan finishes ten ticks after it starts.
            if (isAsyncScanActive) {
                performAsyncScanPhase();
            }

            if (currentIntervalTick <= 0) {
                // The first interval starts a scan unconditionally; the following
                // startAsyncScanIfNeeded call then returns at once because that scan is active.
                if (!hasScannedInitialWorld) {
                    startAsyncScan(mc, mc.f_91074_.m_20183_());
                    hasScannedInitialWorld = true;
                }
                startAsyncScanIfNeeded(mc, mc.f_91074_.m_20183_(), System.currentTimeMillis());

                scheduleIntervalSounds(mc);
                int baseInterval = soundInterval();
                // nextInt needs a positive bound, so intervals under 4 give an offset of 0.
                int randomOffset = RANDOM.nextInt(Math.max(1, baseInterval / 4));
                // Example: interval 40 gives an offset of 0 to 9 minus 5, so the next countdown
                // runs 35 to 44 ticks.
                currentIntervalTick = baseInterval + randomOffset - (baseInterval / 8);
            } else {
                currentIntervalTick--;
            }
        }

        // Looked up every tick, also on the tick a new schedule is made, so a slot equal to the
        // fresh countdown plays at once.
        List<ScheduledDrumSound> soundsToPlay = tickScheduledSounds.get(currentIntervalTick);
        if (soundsToPlay != null) {
            for (ScheduledDrumSound sound : soundsToPlay) {
                playDrumSound(mc, sound.pos, sound.instrument, sound.playerPos);
            }
            // Removing the key keeps a played slot from firing again if the countdown reaches the
            // same value later.
            tickScheduledSounds.remove(currentIntervalTick);
        }
    }

    /**
     * Builds the schedule for one interval from the current candidates, keyed by countdown value
     * for onClientTick.
     */
    private void scheduleIntervalSounds(Minecraft mc) {
        if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null) return;

        BlockPos playerPos = mc.f_91074_.m_20183_();
        long currentTime = System.currentTimeMillis();
        int soundRadius = soundRadius();

        List<DrumCandidate> candidates = findValidNoteblockCandidates(
                playerPos, currentTime, soundRadius, mc
        );

        // Positions that no longer hold a NoteBlock are dropped only after the candidate loop has
        // finished with the set.
        trackedNoteblocks.removeAll(invalidatedNoteblocks);
        invalidatedNoteblocks.clear();

        if (candidates.isEmpty()) return;

        // Shuffling before taking the first maxSounds makes the chosen noteblocks a random subset
        // each interval.
        Collections.shuffle(candidates, RANDOM);
        int maxSounds = Math.min(candidates.size(), maxSoundsPerCycle());
        // The previous schedule is replaced only when there is at least one candidate.
        tickScheduledSounds.clear();
        int intervalDuration = soundInterval();
        for (int i = 0; i < maxSounds && i < candidates.size(); i++) {
            DrumCandidate candidate = candidates.get(i);
            // Slots are spread evenly, then jittered and clamped to [1, interval - interval/8], the
            // shortest countdown that onClientTick starts, so every slot is reached. Example:
            // interval 40 with 4 sounds gives spacing 10, base ticks 0, 10, 20 and 30, and jitter
            // of nextInt(5) - 2, from -2 to 2.
            int baseTick = (intervalDuration * i) / maxSounds;
            // When maxSounds exceeds the interval, spacing is 0, the jitter is 0 and several
            // sounds share a slot through computeIfAbsent.
            int spacing = intervalDuration / maxSounds;
            int randomOffset = RANDOM.nextInt(Math.max(1, spacing / 2)) - (spacing / 4);
            int scheduledTick = Math.max(1, Math.min(intervalDuration - intervalDuration / 8, baseTick + randomOffset));
            tickScheduledSounds
                    .computeIfAbsent(scheduledTick, k -> new ArrayList<>())
                    .add(new ScheduledDrumSound(candidate.pos, candidate.instrument, playerPos));
        }
    }

    /**
     * Filters trackedNoteblocks down to playable noteblocks, ordering the checks from cheap map
     * lookups to world reads.
     */
    private List<DrumCandidate> findValidNoteblockCandidates(
            BlockPos playerPos, long currentTime, int soundRadius, Minecraft mc) {

        List<DrumCandidate> candidates = new ArrayList<>();
        if (mc.f_91073_ == null) return candidates;
        // Game time is reduced below Integer.MAX_VALUE before the int cast, so the stored tick
        // stays non-negative.
        int currentTick = (int) (mc.f_91073_.m_46467_() % Integer.MAX_VALUE);
        for (BlockPos noteblockPos : trackedNoteblocks) {
            double distance = playerPos.m_123333_(noteblockPos);
            if (distance > soundRadius) continue;
            Integer lastSoundTick = noteblockLastSoundTick.get(noteblockPos);
            // Example: a noteblock last played at tick 1000 is skipped at tick 1050 and eligible
            // again at tick 1100.
            if (lastSoundTick != null && (currentTick - lastSoundTick) < NOTEBLOCK_COOLDOWN_TICKS) {
                continue;
            }
            Long lastCheck = noteblockLastChecked.get(noteblockPos);
            // Less than 1000 ms since a successful check skips the noteblock for this interval.
            if (lastCheck != null && (currentTime - lastCheck) < 1000) continue;
            BlockState state = mc.f_91073_.m_8055_(noteblockPos);
            if (!(state.m_60734_() instanceof NoteBlock)) {
                // A position that no longer holds a NoteBlock is queued for removal, not removed
                // here, while the set is iterated.
                invalidatedNoteblocks.add(noteblockPos);
                continue;
            }
            if (!isNoteblockExposedToRain(mc, noteblockPos)) continue;
            // The check time is stored only after the rain test passes, so noteblocks under cover
            // are tested again every interval.
            noteblockLastChecked.put(noteblockPos, currentTime);
            NoteblockInstrument instrument = getInstrumentForNoteblock(mc, noteblockPos);
            // getInstrumentForNoteblock returns HARP rather than null in its fallback cases, so
            // this test keeps only non-null results.
            if (instrument != null) {
                candidates.add(new DrumCandidate(noteblockPos, instrument));
            }
        }
        return candidates;
    }

    /**
     * Starts a scan when none has run yet, more than WORLD_SCAN_INTERVAL has passed, or the
     * player's chunk changed.
     */
    private void startAsyncScanIfNeeded(Minecraft mc, BlockPos playerPos, long currentTime) {
        if (mc.f_91073_ == null || isAsyncScanActive) return;
        // Shifting x and z right by 4 floors them to chunk coordinates, e.g. x -1 gives -1 and x
        // 17 gives 1.
        BlockPos playerChunk = new BlockPos(
                playerPos.m_123341_() >> 4,
                0,
                playerPos.m_123343_() >> 4
        );
        if (hasScannedInitialWorld &&
                (currentTime - lastWorldScan) < WORLD_SCAN_INTERVAL &&
                playerChunk.equals(lastPlayerChunk)) {
            return;
        }
        startAsyncScan(mc, playerPos);
    }

    private void startAsyncScan(Minecraft mc, BlockPos playerPos) {
        // An active scan is never restarted, so its centre and phase stay consistent until it
        // ends.
        if (mc.f_91073_ == null || isAsyncScanActive) return;
        lastWorldScan = System.currentTimeMillis();
        lastPlayerChunk = new BlockPos(
                playerPos.m_123341_() >> 4,
                0,
                playerPos.m_123343_() >> 4
        );
        isAsyncScanActive = true;
        currentScanPhase = 0;
        asyncScanPlayerPos = playerPos.m_7949_();
        // Example: a sound radius of 16 gives a scan radius of 26; 22 or more gives the cap of 32.
        asyncScanRadius = Math.min(soundRadius() + 10, 32);
    }

    /**
     * Scans one slice of x columns through the full z range and a band of y levels, adding any
     * NoteBlock found to trackedNoteblocks.
     */
    private void performAsyncScanPhase() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !isAsyncScanActive) return;

        ClientLevel level = mc.f_91073_;
        // Example: radius 26 gives 53 x columns and 6 per phase, rounded up so the phases cover
        // them all, so phase 0 covers x from -26 to -21.
        int totalXRange = asyncScanRadius * 2 + 1;
        int xPerPhase = Math.max(1, (totalXRange + SCAN_PHASES - 1) / SCAN_PHASES);
        int startX = -asyncScanRadius + (currentScanPhase * xPerPhase);
        int endX = Math.min(asyncScanRadius, startX + xPerPhase - 1);
        // The y band runs 10 blocks below and above the scan centre, clamped to the level's
        // bounds.
        int minY = Math.max(level.m_141937_(), asyncScanPlayerPos.m_123342_() - 10);
        int maxY = Math.min(level.m_151558_(), asyncScanPlayerPos.m_123342_() + 10);
        // Every position in the box is checked, so no noteblock is missed.
        for (int x = startX; x <= endX; x++) {
            for (int z = -asyncScanRadius; z <= asyncScanRadius; z++) {
                for (int y = minY; y <= maxY; y++) {
                    // Subtracting the centre's y turns the absolute y of the loop into the offset
                    // m_7918_ takes.
                    BlockPos checkPos = asyncScanPlayerPos.m_7918_(x, y - asyncScanPlayerPos.m_123342_(), z);
                    // Positions outside the scan radius, already tracked, or failing m_46749_ are
                    // skipped before any block state is read.
                    if (asyncScanPlayerPos.m_123333_(checkPos) <= asyncScanRadius &&
                            !trackedNoteblocks.contains(checkPos) &&
                            level.m_46749_(checkPos)) {
                        BlockState state = level.m_8055_(checkPos);
                        if (!state.m_60795_() && state.m_60734_() instanceof NoteBlock) {
                            trackedNoteblocks.add(checkPos.m_7949_());
                        }
                    }
                }
            }
        }
        currentScanPhase++;
        // After the last phase, tracked positions more than soundRadius()+20 from the scan centre
        // are dropped. This keeps the set local to the player.
        if (currentScanPhase >= SCAN_PHASES) {
            isAsyncScanActive = false;
            currentScanPhase = 0;
            int maxDistance = soundRadius() + 20;
            // removeIf on the concurrent set tolerates event handlers adding or removing positions
            // during the sweep.
            trackedNoteblocks.removeIf(pos ->
                    pos.m_123333_(asyncScanPlayerPos) > maxDistance
            );
        }
    }

    /**
     * True only when the biome test passes and every position from just above the noteblock to the
     * level's upper bound passes m_46749_ and m_60795_.
     */
    private boolean isNoteblockExposedToRain(Minecraft mc, BlockPos noteblockPos) {
        if (mc == null || mc.f_91073_ == null) return false;
        ClientLevel level = mc.f_91073_;
        if (!canReceiveRainInBiome(mc, noteblockPos)) return false;
        for (int y = noteblockPos.m_123342_() + 1; y < level.m_151558_(); y++) {
            BlockPos above = new BlockPos(noteblockPos.m_123341_(), y, noteblockPos.m_123343_());
            // A position above that fails m_46749_ counts as covered, so partly loaded columns
            // make no sound.
            if (!level.m_46749_(above)) return false;
            BlockState state = level.m_8055_(above);
            if (!state.m_60795_()) return false;
        }
        return true;
    }

    private boolean canReceiveRainInBiome(Minecraft mc, BlockPos pos) {
        if (mc.f_91073_ == null) return false;
        Biome biome = mc.f_91073_.m_204166_(pos).m_203334_();
        // Only the RAIN precipitation value counts; any other value returns false.
        return biome.m_264600_(pos) == Biome.Precipitation.RAIN;
    }

    /**
     * Captures the player position at scheduling time, so volume and the indoor test use where the
     * player stood when the interval began.
     */
    private static class ScheduledDrumSound {
        final BlockPos pos;
        final NoteblockInstrument instrument;
        final BlockPos playerPos;

        ScheduledDrumSound(BlockPos pos, NoteblockInstrument instrument, BlockPos playerPos) {
            this.pos = pos;
            this.instrument = instrument;
            this.playerPos = playerPos;
        }
    }

    /**
     * A noteblock that passed every check in findValidNoteblockCandidates, paired with its
     * instrument.
     */
    private static class DrumCandidate {
        final BlockPos pos;
        final NoteblockInstrument instrument;

        DrumCandidate(BlockPos pos, NoteblockInstrument instrument) {
            this.pos = pos;
            this.instrument = instrument;
        }
    }

    /**
     * The checks return on the first match, so the ten specific blocks take precedence over the
     * material categories, which are then tried in the order wood, sand, glass, wool, stone.
     */
    private NoteblockInstrument getInstrumentForNoteblock(Minecraft mc, BlockPos noteblockPos) {
        if (mc == null || mc.f_91073_ == null) return NoteblockInstrument.HARP;

        BlockPos belowPos = noteblockPos.m_7495_();
        BlockState belowState = mc.f_91073_.m_8055_(belowPos);
        Block belowBlock = belowState.m_60734_();

        // Air-like or unloaded ground under the noteblock gives HARP, the same as unmatched
        // ground.
        if (belowState.m_60795_() || !mc.f_91073_.m_46749_(belowPos)) return NoteblockInstrument.HARP;

        // Special blocks first
        if (belowState.m_60713_(Blocks.f_50074_)) return NoteblockInstrument.BELL;
        if (belowState.m_60713_(Blocks.f_50129_)) return NoteblockInstrument.FLUTE;
        if (belowState.m_60713_(Blocks.f_50354_)) return NoteblockInstrument.CHIME;
        if (belowState.m_60713_(Blocks.f_50453_)) return NoteblockInstrument.XYLOPHONE;
        if (belowState.m_60713_(Blocks.f_50075_)) return NoteblockInstrument.IRON_XYLOPHONE;
        if (belowState.m_60713_(Blocks.f_50135_)) return NoteblockInstrument.COW_BELL;
        if (belowState.m_60713_(Blocks.f_50133_)) return NoteblockInstrument.DIDGERIDOO;
        if (belowState.m_60713_(Blocks.f_50268_)) return NoteblockInstrument.BIT;
        if (belowState.m_60713_(Blocks.f_50335_)) return NoteblockInstrument.BANJO;
        if (belowState.m_60713_(Blocks.f_50141_)) return NoteblockInstrument.PLING;

        // Material categories
        if (isWoodMaterial(belowBlock)) return NoteblockInstrument.BASS;
        if (isSandMaterial(belowBlock)) return NoteblockInstrument.SNARE;
        if (isGlassMaterial(belowBlock)) return NoteblockInstrument.HAT;
        if (isWoolBlock(belowBlock)) return NoteblockInstrument.GUITAR;
        if (isStoneMaterial(belowBlock)) return NoteblockInstrument.BASEDRUM;

        return NoteblockInstrument.HARP;
    }

    private boolean isWoodMaterial(Block block) {
        // Tests the block's default state against two block tags, so state-specific variations are
        // not considered.
        return block.m_49966_().m_204336_(BlockTags.f_13090_) ||
                block.m_49966_().m_204336_(BlockTags.f_13106_);
    }

    private boolean isStoneMaterial(Block block) {
        // Matches either of two sound types or one of five specific blocks, checked after wood,
        // sand, glass and wool.
        SoundType soundType = block.m_49966_().m_60827_();
        return soundType == SoundType.f_56742_ ||
                soundType == SoundType.f_154677_ ||
                block == Blocks.f_50652_ ||
                block == Blocks.f_50069_ ||
                block == Blocks.f_50334_ ||
                block == Blocks.f_50122_ ||
                block == Blocks.f_50228_;
    }

    private boolean isSandMaterial(Block block) {
        return block.m_49966_().m_60827_() == SoundType.f_56746_;
    }

    private boolean isGlassMaterial(Block block) {
        return block.m_49966_().m_60827_() == SoundType.f_56744_;
    }

    private boolean isWoolBlock(Block block) {
        return block.m_49966_().m_204336_(BlockTags.f_13089_);
    }

    /**
     * Records the cooldown tick, derives volume and pitch, and plays the sound at the centre of
     * the noteblock.
     */
    private void playDrumSound(Minecraft mc, BlockPos pos, NoteblockInstrument instrument, BlockPos playerPos) {
        if (mc == null || mc.f_91073_ == null) return;
        // The biome is tested again at play time, so a scheduled sound can be skipped without
        // setting its cooldown.
        if (!canRainAt(mc, pos)) return;
        int currentTick = (int) (mc.f_91073_.m_46467_() % Integer.MAX_VALUE);
        noteblockLastSoundTick.put(pos, currentTick);
        SoundEvent soundEvent = instrument.getSoundEvent();
        ClientLevel level = mc.f_91073_;
        double distance = Math.sqrt(pos.m_123331_(playerPos));
        // Example: distance 8 with radius 16 gives 0.5, which the clamp keeps; distance 14 gives
        // 0.125, raised to 0.3.
        float volume = BASE_VOLUME * (1.0f - (float)(distance / soundRadius()));
        volume = Math.max(0.3f, Math.min(1.0f, volume));
        if (isPlayerIndoors(mc, playerPos)) {
            volume *= INDOOR_VOLUME_REDUCTION;
        }
        // Scales by the value m_92147_ returns for SoundSource.WEATHER, then by a random factor
        // from 0.9 to 1.1.
        volume *= mc.f_91066_.m_92147_(SoundSource.WEATHER);
        volume *= (0.9f + RANDOM.nextFloat() * 0.2f);
        float pitch = MIN_PITCH + (RANDOM.nextFloat() * (MAX_PITCH - MIN_PITCH));
        // After the 0.9 to 1.1 jitter the pitch lies between 0.225 and 1.65, inside the final
        // clamp of 0.1 to 2.0.
        pitch *= (0.9f + RANDOM.nextFloat() * 0.2f);
        pitch = Math.max(0.1f, Math.min(2.0f, pitch));
        // Any exception from the play call is discarded, so the debug particle step still runs.
        try {
            level.m_7785_(
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    soundEvent,
                    SoundSource.WEATHER,
                    volume, pitch, false
            );
        } catch (Exception e) {
        }
        // With the debug option on, a particle appears 1.2 blocks above the noteblock and the
        // position is recorded in debugParticles.
        if (SoundOfRaindrumsConfig.CLIENT.debugShowSoundBlock.get()) {
            level.m_7106_(ParticleTypes.f_123758_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5,
                    0, 0, 0);
            debugParticles.add(pos.m_7949_());
        }
    }

    /**
     * Returns true with no level or below m_141937_, false when the head position passes m_45527_,
     * and otherwise checks the 3 by 3 ring at head height.
     */
    private boolean isPlayerIndoors(Minecraft mc, BlockPos playerPos) {
        if (mc == null || mc.f_91073_ == null) return true;
        ClientLevel level = mc.f_91073_;
        if (playerPos.m_123342_() < level.m_141937_()) return true;
        BlockPos headPos = playerPos.m_7494_();
        if (level.m_45527_(headPos)) return false;
        int skyExposure = 0;
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos checkPos = headPos.m_7918_(x, 0, z);
                if (level.m_45527_(checkPos)) {
                    skyExposure++;
                }
            }
        }
        // Fewer than 3 of the 9 ring positions passing m_45527_ counts as indoors, so 3 or more
        // counts as outdoors.
        return skyExposure < 3;
    }

    /**
     * Clears all tracking and scheduling state and stops the active scan before unregistering, so
     * no handler runs on the cleared data.
     */
    public void shutdown() {
        trackedNoteblocks.clear();
        noteblockLastChecked.clear();
        noteblockLastSoundTick.clear();
        invalidatedNoteblocks.clear();
        debugParticles.clear();
        tickScheduledSounds.clear();
        currentIntervalCandidates.clear();
        isAsyncScanActive = false;
        currentScanPhase = 0;
        currentIntervalTick = 0;
        MinecraftForge.EVENT_BUS.unregister(this);
    }

    /**
     * Same biome precipitation test as canReceiveRainInBiome, used by playDrumSound at the moment
     * a sound plays.
     */
    private boolean canRainAt(Minecraft mc, BlockPos pos) {
        if (mc == null || mc.f_91073_ == null) return false;
        Biome biome = mc.f_91073_.m_204166_(pos).m_203334_();
        return biome.m_264600_(pos) == Biome.Precipitation.RAIN;
    }
}
