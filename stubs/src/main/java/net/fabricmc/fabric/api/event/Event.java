// Stand-in for Fabric API's Event: registered listeners, called through one invoker; a listener registered while
// the event runs takes part from its next run, as with Fabric's array-backed events.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** In a phase: the stand-in keeps one order for all phases, that of registration. */
    public void register(Identifier phase, T listener) {
        register(listener);
    }

    public T invoker() {
        return invoker;
    }
}
