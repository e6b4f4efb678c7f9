// Stand-in for Minecraft, not Minecraft itself (see README): a kind of particle.
package net.minecraft.core.particles;

public class ParticleOptions {
    private final String name;

    ParticleOptions(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
