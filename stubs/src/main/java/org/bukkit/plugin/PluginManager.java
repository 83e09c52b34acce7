// Stand-in for Bukkit's PluginManager: enables and disables plug-ins, and calls the @EventHandler
// methods of their listeners for each event the server fires.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    @SneakyThrows
    public void callEvent(Object event) {
        // Handlers run in listener registration order, whereas Bukkit orders them by
        // EventPriority.
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)
                    && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);

                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        System.out.println("Could not pass " + event.getClass().getSimpleName() + ":");
                        e.getCause().printStackTrace(System.out);
                    }
                }
            }
        }
    }

    /**
     * Bukkit's setEnabled(true) itself calls onEnable and Bukkit then fires PluginEnableEvent;
     * here onEnable is called directly and no such event fires.
     */
    public void enablePlugin(JavaPlugin plugin) {
        System.out.println("[Server] Enabling " + plugin.getName());
        plugin.setEnabled(true);

        try {
            plugin.onEnable();
        } catch (Throwable e) {
            System.out.println("Error while enabling " + plugin.getName() + ":");
            e.printStackTrace(System.out);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            callEvent(new PluginDisableEvent(plugin));
            plugin.setEnabled(false);
            listeners.values().removeIf(plugin::equals);
        }
    }

}
