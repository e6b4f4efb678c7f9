/*
 * Declares the mod's sound events through a Forge DeferredRegister. Each static field queues a
 * supplier under the mod's namespace, and register attaches the queue to the mod event bus so
 * Forge creates the events during registration. The fields are RegistryObject handles whose values
 * exist only after that registration has run.
 */
package com.example.SoundOfRaindrums;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundRegistry {
    /**
     * Static initializers run in source order, so this register must stay above the fields that
     * call registerSoundEvent, or it would still be null when they run.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = 
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, SoundOfRaindrumsMain.MOD_ID);
    
    // rain drum sounds
    public static final RegistryObject<SoundEvent> RAIN_HARP = registerSoundEvent("rain_harp");
    /**
     * The string is both the registry path and the id, so "rain_bd" becomes
     * soundofraindrums:rain_bd. Each name must be unique within this register.
     */
    public static final RegistryObject<SoundEvent> RAIN_BASEDRUM = registerSoundEvent("rain_bd");
    public static final RegistryObject<SoundEvent> RAIN_SNARE = registerSoundEvent("rain_snare");
    public static final RegistryObject<SoundEvent> RAIN_HAT = registerSoundEvent("rain_hat");
    public static final RegistryObject<SoundEvent> RAIN_BASS = registerSoundEvent("rain_bass");
    public static final RegistryObject<SoundEvent> RAIN_FLUTE = registerSoundEvent("rain_flute");
    public static final RegistryObject<SoundEvent> RAIN_BELL = registerSoundEvent("rain_bell");
    public static final RegistryObject<SoundEvent> RAIN_GUITAR = registerSoundEvent("rain_guitar");
    public static final RegistryObject<SoundEvent> RAIN_ICECHIME = registerSoundEvent("rain_icechime");
    public static final RegistryObject<SoundEvent> RAIN_XYLOPHONE = registerSoundEvent("rain_xylobone");
    public static final RegistryObject<SoundEvent> RAIN_IRON_XYLOPHONE = registerSoundEvent("rain_iron_xylophone");
    public static final RegistryObject<SoundEvent> RAIN_COW_BELL = registerSoundEvent("rain_cow_bell");
    public static final RegistryObject<SoundEvent> RAIN_DIDGERIDOO = registerSoundEvent("rain_didgeridoo");
    public static final RegistryObject<SoundEvent> RAIN_BIT = registerSoundEvent("rain_bit");
    public static final RegistryObject<SoundEvent> RAIN_BANJO = registerSoundEvent("rain_banjo");
    public static final RegistryObject<SoundEvent> RAIN_PLING = registerSoundEvent("rain_pling");
    
    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        ResourceLocation location = new ResourceLocation(SoundOfRaindrumsMain.MOD_ID, name);
        // The lambda captures the location and is called only when Forge fires the registry event,
        // not when the class loads.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(location));
    }
    
    /**
     * Should be called exactly once, with the mod event bus, while the mod is being constructed.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
