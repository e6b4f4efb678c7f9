/*
 * Builds the mod's client-side Forge config once, when the class loads, and exposes it as two
 * linked objects. The spec is registered with Forge, and the Client holder keeps typed handles
 * whose values come from the loaded file. Settings are split into a "sound behaviour" section and
 * a "sound options" section.
 */
package com.example.SoundOfRaindrums;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Configuration for Sound of Raindrums mod.
 */
public class SoundOfRaindrumsConfig {

    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final Client CLIENT;

    // Client sided configuration
    static {
        // configure runs the Client constructor against a fresh builder, then returns the filled
        // holder on the left and the finished spec on the right, so both fields describe the same
        // definitions.
        final Pair<Client, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT_SPEC = specPair.getRight();
        CLIENT = specPair.getLeft();
    }

    public static class Client {
        // Sound behaviour
        public final ForgeConfigSpec.IntValue soundRadius;
        public final ForgeConfigSpec.IntValue soundInterval;
        public final ForgeConfigSpec.IntValue maxSoundsPerCycle;
        public final ForgeConfigSpec.BooleanValue debugShowSoundBlock;
        public final ForgeConfigSpec.BooleanValue enableRainDrums;

        /**
         * Each push must be matched by a pop. Every define in between is stored under that
         * section, so soundRadius lives at "sound behaviour.soundRadius" in the file.
         */
        Client(ForgeConfigSpec.Builder builder) {
            builder.comment("Sound of Raindrums Configuration");
            builder.comment("20 ticks = 1 second = 1000ms");
            
            // Sound behaviour settings
            builder.push("sound behaviour");
            
            // The accepted range is 1 to 32 inclusive, and a fresh file gets 8.
            soundRadius = builder
            .comment("The radius that gets checked for noteblocks (in blocks), closest blocks to the player are prioritized[default: 10]")
            .defineInRange("soundRadius", 8, 1, 32);

            // Counted in game ticks, so the default of 20 means one check per second and the
            // maximum of 200 means one check every ten seconds.
            soundInterval = builder
            .comment("Interval in ticks for checking noteblocks within the radius, lower value means more checks per second which can cause lag higher values is the opposite[default: 15]")
            .defineInRange("soundInterval", 20, 1, 200);

            maxSoundsPerCycle = builder
            .comment("Amount of noteblocks that will be playing sounds within the radius, if its too loud lowering this value can help[default: 10]")
            .defineInRange("maxSoundsPerCycle", 3, 1, 64);

            debugShowSoundBlock = builder
            .comment("(for debugging) shows which noteblocks play a sound and provides logs[default: false]")
            .define("debugShowSoundBlock", false);

            // Closing the first section here makes the next push a sibling rather than a nested
            // child.
            builder.pop();
            
            // Sound options
            builder.push("sound options");
            
            builder.comment("Enable or disable sound features");
            
            enableRainDrums = builder
            .comment("Enable rain drum sounds when rain hits noteblocks[default: true]")
            .define("EnableRainDrums", true);
            
            builder.pop();
        }
    }
}
