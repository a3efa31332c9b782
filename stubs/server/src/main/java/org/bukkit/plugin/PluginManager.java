// Stand-in for the Bukkit API's PluginManager: the loaded plug-ins, and the event handlers they
// register, called in EventPriority order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private static final class Handler {
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(Listener listener, Method method, EventHandler annotation) {
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name.toLowerCase());
    }

    /** Host only. */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getDescription().getName().toLowerCase(), plugin);
    }

    /** Host only: the first declared default of the node among the plug-ins, or null. */
    public String getPermissionDefault(String node) {
        for (Plugin plugin : plugins.values()) {
            String permissionDefault = plugin.getDescription().getPermissionDefault(node);
            if (permissionDefault != null) {
                return permissionDefault;
            }
        }
        return null;
    }

    /**
     * Only public methods are found and the plugin argument is ignored; Bukkit also registers the
     * listener class's non-public handlers and refuses a plugin that is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, annotation));
            }
        }
    }

    public void callEvent(Event event) {
        List<Handler> matching = new ArrayList<>();
        for (Handler handler : handlers) {
            // A handler for a supertype gets every subtype event here; Bukkit dispatches by the
            // event's own HandlerList.
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                matching.add(handler);
            }
        }
        matching.sort(Comparator.comparing(handler -> handler.annotation.priority()));
        for (Handler handler : matching) {
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener.getClass().getName());
                (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
            }
        }
    }
}
