// Stand-in for the Paper server (not the real server): the plugin manager: registers @EventHandler methods and calls them by priority.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class Events implements PluginManager {
    private record Handler(Listener listener, Method method, EventHandler spec) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are found, and the plugin argument is
        // ignored; Bukkit also registers non-public handler methods of the listener class and
        // refuses a plugin that is not enabled.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler spec = m.getAnnotation(EventHandler.class);
            if (spec != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                handlers.add(new Handler(listener, m, spec));
        }
    }

    @Override
    public void callEvent(Event event) {
        List<Handler> due = new ArrayList<>();
        for (Handler h : handlers)
            if (h.method.getParameterTypes()[0].isInstance(event))
                due.add(h);
        due.sort(Comparator.comparing(h -> h.spec.priority()));
        for (Handler h : due) {
            if (h.spec.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())
                continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                        + " to " + h.listener.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
