package com.example.SoundOfRaindrums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import host.RainyWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts a new game as the example does: the mod loaded as Forge loads it, its config in
 * a new folder, and a rainy world around a player at (0, 64, 0).
 */
class SoundOfRaindrumsTest {
    /**
     * Static and never cleared, so it grows across every test in the class; a copy-on-write list,
     * because log lines may come from any thread, such as the server thread one test starts.
     */
    private static final List<String> LOG = new CopyOnWriteArrayList<>();

    static {
        // Collects the log lines, so that a test can see which of the mod's listeners ran.
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                // getFormattedMessage fills in the message's parameters, so assertions can compare
                // whole sentences.
                LOG.add(event.getMessage().getFormattedMessage());
            }
        };
        // Log4j reports an error instead of appending when an appender was not started.
        appender.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        // Attached to the root logger with no level and no filter, so the events of every logger
        // that inherits the root's appenders reach it.
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        // Loggers that already exist only see the changed configuration after this call.
        context.updateLoggers();
    }

    /**
     * JUnit gives each test its own empty folder, so the config file under it always starts out
     * missing.
     */
    @TempDir
    Path gameDir;
    /**
     * Reassigned by tests that swap the level, so that soundsOfOneCycle reads the level the mod is
     * actually using.
     */
    private ClientLevel level;
    /**
     * Kept for the reflective shutdown call; the config test replaces it when it loads the mod a
     * second time.
     */
    private Object mod;

    @BeforeEach
    void startGame() throws Exception {
        level = RainyWorld.enterWorld(Biome.Precipitation.RAIN, new BlockPos(0, 64, 0));
        mod = RainyWorld.loadMod(SoundOfRaindrumsMain.class, gameDir);
    }

    /** Runs the mod's shutdown, as its shutdown hook does when the game ends. */
    @AfterEach
    void shutdown() throws ReflectiveOperationException {
        Method shutdown = SoundOfRaindrumsMain.class.getDeclaredMethod("shutdown");
        shutdown.setAccessible(true);
        shutdown.invoke(mod);
    }

    /** Places a note block at (x, 64, z) on the given block, or on air for null. */
    private static BlockPos noteBlock(int x, int z, Block below) {
        BlockPos pos = new BlockPos(x, 64, z);
        if (below != null) {
            RainyWorld.place(pos.m_7495_(), below);
        }
        RainyWorld.place(pos, Blocks.NOTE_BLOCK);
        return pos;
    }

    private static String sound(String name, BlockPos pos) {
        // Locale.ROOT keeps a dot as the decimal separator, matching the level's own format; the
        // 0.5 offsets give the block's centre, so (1, 64, 1) becomes "soundofraindrums:rain_harp
        // at 1.5 64.5 1.5" for rain_harp.
        return String.format(Locale.ROOT, "soundofraindrums:%s at %.1f %.1f %.1f",
                name, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /** Ticks one sound cycle, whose countdown lasts at most 23 ticks, and gives each sound played and where. */
    private List<String> soundsOfOneCycle() throws InterruptedException {
        RainyWorld.tick(23, 0);
        // printed is never cleared, so this returns every sound since the level was made, not only
        // this cycle's; offset 6 skips "sound ", and the cut at " volume" drops volume and pitch.
        return level.printed.stream().filter(line -> line.startsWith("sound "))
                .map(line -> line.substring(6, line.indexOf(" volume"))).toList();
    }

    @Test
    void loadingRegistersTheSixteenSoundsAndReachesTheLifecycleListeners() {
        // Only ids in the mod's namespace are counted, so sounds registered by anything else don't
        // change the 16.
        assertEquals(16, ForgeRegistries.SOUND_EVENTS.getKeys().stream()
                .filter(id -> id.namespace().equals(SoundOfRaindrumsMain.MOD_ID)).count());
        // The supplier prints the collected log only when the assertion fails.
        assertTrue(LOG.containsAll(List.of("Sound of Raindrums: common setup complete",
                "Sound of Raindrums client setup complete", "Sound of Raindrums mod load complete")), LOG::toString);
    }

    @Test
    void noteBlocksAreTrackedWhenPlacedAndDroppedWhenBroken() throws Exception {
        // The first cycle is scheduled before the handler's own world scan has run, so only the events count.
        BlockPos kept = noteBlock(1, 1, Blocks.DIRT);
        // Its break event is posted below, but the block stays in the level, so its silence shows
        // that the mod stopped tracking it.
        BlockPos broken = noteBlock(-1, 1, Blocks.DIRT);
        // The game posts the event while the block still stands.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(broken, level.m_8055_(broken)));
        assertEquals(List.of(sound("rain_harp", kept)), soundsOfOneCycle());
    }

    @Test
    void aNoteBlockPlacedOnTheIntegratedServerWhileTheClientChecksItsNoteBlocks() throws Exception {
        // In single-player the integrated server posts the place event on its own thread. Here it
        // does so while the client tick reads the first tracked note block.
        BlockPos placedOnServer = new BlockPos(0, 64, 1);
        // Sets the client's level and this test's field together, so noteBlock places into the
        // overriding level.
        Minecraft.m_91087_().f_91073_ = level = new ClientLevel(new Biome(Biome.Precipitation.RAIN)) {
            private boolean placed;

            @Override
            public BlockState m_8055_(BlockPos pos) {
                // The flag limits this to the first block read of the test.
                if (!placed) {
                    placed = true;
                    Thread server = new Thread(() -> MinecraftForge.EVENT_BUS.post(
                            new BlockEvent.EntityPlaceEvent(placedOnServer, Blocks.NOTE_BLOCK.m_49966_())));
                    server.start();
                    try {
                        // Joining makes the server's post finish before this read returns, so the
                        // addition always lands in the middle of the client's pass.
                        server.join();
                    } catch (InterruptedException e) {
                        // getBlockState cannot throw a checked exception, so the interrupt is
                        // wrapped.
                        throw new IllegalStateException(e);
                    }
                }
                return super.m_8055_(pos);
            }
        };
        // A new level starts with raining false.
        level.raining = true;
        BlockPos first = noteBlock(1, 1, Blocks.DIRT);
        BlockPos second = noteBlock(-1, 1, Blocks.DIRT);
        // Only the two note blocks placed before the cycle are required; the server's block exists
        // only as an event, and the level holds air there.
        assertTrue(soundsOfOneCycle().containsAll(List.of(sound("rain_harp", first), sound("rain_harp", second))));
    }

    @Test
    void rainOnAnExposedNoteBlockPlaysTheInstrumentOfTheBlockBelow() throws Exception {
        // Raised above the six note blocks, so none is left out by the cap.
        SoundOfRaindrumsConfig.CLIENT.maxSoundsPerCycle.set(64);
        Block[] below = {Blocks.f_50074_, Blocks.OAK_PLANKS, Blocks.SAND, Blocks.f_50334_, Blocks.DIRT, null};
        String[] instruments = {"rain_bell", "rain_bass", "rain_snare", "rain_bd", "rain_harp", "rain_harp"};
        Set<String> expected = new HashSet<>();
        for (int i = 0; i < below.length; i++) {
            expected.add(sound(instruments[i], noteBlock(2 * i - 5, 1, below[i])));
        }
        // Compared as sets, because the test fixes no order for the sounds.
        assertEquals(expected, Set.copyOf(soundsOfOneCycle()));
    }

    @Test
    void shutdownStopsTheRainDrums() throws Exception {
        noteBlock(1, 1, Blocks.DIRT);
        shutdown();
        // The block is still there and it still rains, so the silence comes from the shutdown
        // alone.
        assertEquals(List.of(), soundsOfOneCycle());
    }

    @Test
    void noSoundWithoutRainWhenDisabledOrWhilePaused() throws Exception {
        BlockPos pos = noteBlock(1, 1, Blocks.DIRT);
        level.raining = false;
        assertEquals(List.of(), soundsOfOneCycle());
        level.raining = true;
        SoundOfRaindrumsConfig.CLIENT.enableRainDrums.set(false);
        assertEquals(List.of(), soundsOfOneCycle());
        SoundOfRaindrumsConfig.CLIENT.enableRainDrums.set(true);
        Minecraft.m_91087_().paused = true;
        assertEquals(List.of(), soundsOfOneCycle());
        Minecraft.m_91087_().paused = false;
        // Because printed accumulates, exactly one sound here also proves that the three earlier
        // cycles printed nothing.
        assertEquals(List.of(sound("rain_harp", pos)), soundsOfOneCycle());
    }

    @Test
    void aRoofedNoteBlockStaysSilent() throws Exception {
        BlockPos open = noteBlock(1, 1, Blocks.DIRT);
        noteBlock(-1, 1, Blocks.DIRT);
        RainyWorld.place(new BlockPos(-1, 70, 1), Blocks.OAK_PLANKS);
        assertEquals(List.of(sound("rain_harp", open)), soundsOfOneCycle());
    }

    @Test
    void noSoundInASnowyBiome() throws Exception {
        // The field must follow the new level, or the cycle would read the old level's printed
        // lines.
        level = RainyWorld.enterWorld(Biome.Precipitation.SNOW, new BlockPos(0, 64, 0));
        noteBlock(1, 1, Blocks.DIRT);
        assertEquals(List.of(), soundsOfOneCycle());
    }

    @Test
    void atMostMaxSoundsPerCycle() throws Exception {
        for (int x = -2; x <= 2; x++) {
            noteBlock(x, 1, Blocks.DIRT);
        }
        // Five candidates and three sounds: three is maxSoundsPerCycle's default, as the config
        // test shows.
        assertEquals(3, soundsOfOneCycle().size());
    }

    @Test
    void pendingSoundsAreDroppedWhenTheRainStops() throws Exception {
        noteBlock(1, 1, Blocks.DIRT);
        // The first tick schedules the sound a few ticks into the cycle.
        RainyWorld.tick(1, 0);
        // The rain stops for five ticks after the sound was scheduled; the cycle that follows must
        // not play it.
        level.raining = false;
        RainyWorld.tick(5, 0);
        level.raining = true;
        assertEquals(List.of(), soundsOfOneCycle());
    }

    @Test
    void debugShowSoundBlockAddsTheNoteParticle() throws Exception {
        SoundOfRaindrumsConfig.CLIENT.debugShowSoundBlock.set(true);
        noteBlock(1, 1, Blocks.DIRT);
        soundsOfOneCycle();
        // The particle sits 1.2 above the note block's y of 64, higher than the sound's 64.5.
        assertTrue(level.printed.contains("particle note at 1.5 65.2 1.5"), level.printed::toString);
    }

    @Test
    void theConfigFileChangesWhatThePlayerHears() throws Exception {
        // Shuts down the first instance before a second load; @AfterEach then shuts down the
        // second.
        shutdown();
        // maxSoundsPerCycle is out of its range: the default, 3, takes its place.
        Path file = gameDir.resolve("config/soundofraindrums-client.toml");
        // The quotes are required in TOML because the section name has a space; this replaces the
        // whole file that the first load wrote.
        Files.writeString(file, "[\"sound behaviour\"]\nsoundRadius = 2\nmaxSoundsPerCycle = 0\n");
        mod = RainyWorld.loadMod(SoundOfRaindrumsMain.class, gameDir);
        BlockPos near = noteBlock(1, 1, Blocks.DIRT);
        // Within radius 2 of the player at (0, 64, 0), (1, 64, 1) is at 2 blocks in walking steps
        // and about 1.41 in a straight line, while (3, 64, 1) is at 4 and about 3.16, so only the
        // near one sounds.
        noteBlock(3, 1, Blocks.DIRT);
        assertEquals(List.of(sound("rain_harp", near)), soundsOfOneCycle());
        // The spec wrote the default back when it rejected the out-of-range value.
        assertTrue(Files.readString(file).contains("maxSoundsPerCycle = 3"));
    }

    @Test
    void everyRegisteredSoundIsDefinedAndModsTomlNamesTheModId() throws Exception {
        String sounds = new String(getClass().getResourceAsStream("/assets/soundofraindrums/sounds.json")
                .readAllBytes(), StandardCharsets.UTF_8);
        for (ResourceLocation id : ForgeRegistries.SOUND_EVENTS.getKeys()) {
            // Checks each id's path as a JSON key; every registered sound is checked, not only
            // this mod's.
            assertTrue(sounds.contains("\"" + id.path() + "\":"), id::toString);
        }
        Config modsToml = new TomlParser().parse(new InputStreamReader(
                getClass().getResourceAsStream("/META-INF/mods.toml"), StandardCharsets.UTF_8));
        // The [[mods]] array of tables parses to a list of configs, and the first entry is the
        // mod.
        List<Config> mods = modsToml.get("mods");
        assertEquals(SoundOfRaindrumsMain.MOD_ID, mods.get(0).get("modId"));
    }
}
