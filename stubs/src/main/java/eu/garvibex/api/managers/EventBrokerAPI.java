// Stand-in for the host bot's EventBrokerAPI: delivers each event to the @EventHandler methods of the registered listeners.
package eu.garvibex.api.managers;

import eu.garvibex.api.events.EventHandler;
import eu.garvibex.api.events.Listener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBrokerAPI {
    public final List<Listener> listeners = new ArrayList<>();

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void sendEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.setAccessible(true);
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
