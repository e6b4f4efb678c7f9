// Stand-in for Minecraft, not Minecraft itself (see README): holds a value.
package net.minecraft.core;

public interface Holder<T> {
    /** value */
    T m_203334_();
}
