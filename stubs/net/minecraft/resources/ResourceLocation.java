// Stand-in for Minecraft, not Minecraft itself (see README): an id such as soundofraindrums:rain_bell.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
