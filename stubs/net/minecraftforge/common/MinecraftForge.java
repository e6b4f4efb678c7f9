// Stand-in for Forge, not Forge itself (see README).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game's event bus: ticks and block events. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
