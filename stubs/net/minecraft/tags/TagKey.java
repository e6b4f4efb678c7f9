// Stand-in for Minecraft, not Minecraft itself (see README): a tag that blocks can carry.
package net.minecraft.tags;

public record TagKey<T>(String name) {
}
