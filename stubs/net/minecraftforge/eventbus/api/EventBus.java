// Stand-in for Forge, not Forge itself (see README): the event bus that the host makes.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, Consumer<Object> call) {
    }

    // Copy on write, so a listener may unregister while an event is being posted.
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(new Listener(listener, type, event -> listener.accept((T) event)));
    }

    @Override
    public void register(Object target) {
        if (listeners.stream().anyMatch(listener -> listener.owner == target)) return;
        for (Method method : target.getClass().getMethods()) {
            // Methods with another parameter count are skipped silently here, whereas Forge throws
            // an IllegalArgumentException for an @SubscribeEvent method that does not take exactly
            // one argument.
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                listeners.add(new Listener(target, method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(target, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Listener " + method + " failed", e);
                    }
                }));
            }
        }
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(listener -> listener.owner == target);
    }

    @Override
    public void post(Event event) {
        for (Listener listener : listeners) {
            if (listener.type.isInstance(event)) {
                listener.call.accept(event);
            }
        }
    }
}
