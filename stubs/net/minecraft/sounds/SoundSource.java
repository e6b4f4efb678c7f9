// Stand-in for Minecraft, not Minecraft itself (see README): a sound category.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER
}
