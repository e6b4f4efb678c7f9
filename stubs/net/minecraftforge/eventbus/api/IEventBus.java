// Stand-in for Forge, not Forge itself (see README): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Subscribes one listener to the event type of its parameter. */
    <T extends Event> void addListener(Consumer<T> listener);

    /**
     * Subscribes every @SubscribeEvent method of the object that takes one event. Registering an
     * object that is already registered changes nothing.
     */
    void register(Object target);

    void unregister(Object target);

    /** Calls every listener whose event type the event is. */
    void post(Event event);
}
