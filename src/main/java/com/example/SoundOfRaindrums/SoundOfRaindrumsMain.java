/*
 * Forge constructs this class as the mod's entry point, and the constructor does all the wiring.
 * Lifecycle listeners, which only log, and the sound registry go on the mod's own event bus. This
 * instance and a RainDrumsHandler go on the game-wide Forge bus. The constructor then registers
 * the client config and adds a JVM shutdown hook that passes shutdown on to the handler.
 */
package com.example.SoundOfRaindrums;

import com.example.SoundOfRaindrums.raindrums.RainDrumsHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(SoundOfRaindrumsMain.MOD_ID)
public class SoundOfRaindrumsMain {
    public static final String MOD_ID = "soundofraindrums";
    private static final Logger LOGGER = LogManager.getLogger();
    
    // Sound handlers
    private RainDrumsHandler rainDrumsHandler;
    
    public SoundOfRaindrumsMain() {
        LOGGER.info("Initializing Sound of Raindrums mod");
        
        // This bus carries lifecycle and registry events for this mod only, separate from
        // MinecraftForge.EVENT_BUS.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register mod setup methods
        modEventBus.addListener(this::loadComplete);
        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::clientSetup);
        
        // The deferred sound register has to be attached during construction, before Forge fires
        // its registry events; attached later, the sounds would never be created.
        SoundRegistry.register(modEventBus);
        
        // Register this class on the Forge event bus
        MinecraftForge.EVENT_BUS.register(this);
        
        // The handler is kept in a field so the shutdown hook can reach it.
        setupSoundHandlers();
        
        // A CLIENT config is loaded only on the client side, from that player's own config file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SoundOfRaindrumsConfig.CLIENT_SPEC);
        
        // register a shutdown listener to cleanup
        Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown));
    }
    
    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("Sound of Raindrums: common setup complete");
    }
    
    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("Sound of Raindrums client setup complete");
    }
    
    private void loadComplete(final FMLLoadCompleteEvent event) {
        LOGGER.info("Sound of Raindrums mod load complete");
    }
    
    private void setupSoundHandlers() {
        rainDrumsHandler = new RainDrumsHandler();
        
        // register event listeners
        MinecraftForge.EVENT_BUS.register(rainDrumsHandler);
    }
    
    /**
     * Builds a namespaced id under this mod; for example, location("rain_bd") gives
     * soundofraindrums:rain_bd.
     */
    public static ResourceLocation location(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
    
    // called on shutdown to cleanup resources
    private void shutdown() {
        LOGGER.info("Sound of Raindrums is evaporating...");
        if (rainDrumsHandler != null) {
            rainDrumsHandler.shutdown();
        }
    }
}
