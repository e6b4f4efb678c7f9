// Stand-in for Forge, not Forge itself (see README): the side that code runs on.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
