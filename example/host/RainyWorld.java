// The example: it does the host's part, in place of Forge and the game (see README).
package host;

import java.nio.file.Path;
import java.util.List;

import com.example.SoundOfRaindrums.SoundOfRaindrumsMain;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the mod as Forge does, sets up a small rainy world around a player as the game would,
 * and ticks it 20 times a second. The stand-in's level prints each sound and particle played.
 */
public class RainyWorld {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Constructs the @Mod class with its mod bus and config folder in place, then fires the
     * registry event and the lifecycle events on that bus, in Forge's order.
     */
    public static Object loadMod(Class<?> modClass, Path gameDir) throws ReflectiveOperationException {
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.begin(modBus);
        ModLoadingContext.begin(modClass.getAnnotation(Mod.class).value(), gameDir);
        Object mod = modClass.getConstructor().newInstance();
        for (Event event : List.of(new RegisterEvent(), new FMLCommonSetupEvent(),
                new FMLClientSetupEvent(), new FMLLoadCompleteEvent())) {
            modBus.post(event);
        }
        return mod;
    }

    /** Places a block as a player does: the block stands, then the game posts the event. */
    public static void place(BlockPos pos, Block block) {
        Minecraft.m_91087_().f_91073_.setBlock(pos, block.m_49966_());
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(pos, block.m_49966_()));
    }

    /** Breaks a block as a player does: the game posts the event while the block still stands. */
    public static void breakBlock(BlockPos pos) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos, level.m_8055_(pos)));
        level.setBlock(pos, Blocks.AIR.m_49966_());
    }

    /** Runs client ticks: the tick event at the start and at the end, the game time between. */
    public static void tick(int ticks, long millisPerTick) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            Minecraft.m_91087_().f_91073_.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            Thread.sleep(millisPerTick);
        }
    }

    /** Enters a world where it rains, with the player at the given position. */
    public static ClientLevel enterWorld(Biome.Precipitation precipitation, BlockPos playerPos) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(new Biome(precipitation));
        mc.f_91073_.raining = true;
        mc.f_91074_ = new LocalPlayer(playerPos);
        mc.paused = false;
        return mc.f_91073_;
    }

    public static void main(String[] args) throws Exception {
        // The game runs in the working folder, so the config file is config/soundofraindrums-client.toml.
        loadMod(SoundOfRaindrumsMain.class, Path.of(""));
        ClientLevel level = enterWorld(Biome.Precipitation.RAIN, new BlockPos(0, 64, 0));

        // A row of note blocks beside the player, each on a block that picks another instrument.
        Block[] below = {Blocks.f_50074_, Blocks.f_50129_, Blocks.OAK_PLANKS, Blocks.SAND, Blocks.f_50069_, Blocks.DIRT};
        for (int i = 0; i < below.length; i++) {
            BlockPos pos = new BlockPos(2 * i - 5, 64, 3);
            place(pos.m_7495_(), below[i]);
            place(pos, Blocks.NOTE_BLOCK);
        }
        // One under a roof and one beyond the sound radius: neither sounds.
        place(new BlockPos(0, 64, -3), Blocks.NOTE_BLOCK);
        place(new BlockPos(0, 67, -3), Blocks.OAK_PLANKS);
        place(new BlockPos(30, 64, 0), Blocks.NOTE_BLOCK);

        LOGGER.info("It rains");
        tick(200, 50);
        LOGGER.info("Breaking the note block on gold at (-5, 64, 3)");
        breakBlock(new BlockPos(-5, 64, 3));
        tick(100, 50);
        level.raining = false;
        LOGGER.info("The rain stops");
        tick(40, 50);
    }
}
