// Stand-in for Forge's IEventBus: registers handlers and posts events to them (see EventBus).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <E extends Event> void addListener(Class<E> type, Consumer<E> listener);

    boolean post(Event event);
}
