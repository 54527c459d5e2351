/*
 * Keeps, for each event name, a map from owner to handler. register and unregister change it under
 * the class lock. logEvent copies the handlers under that lock and runs the copy after releasing
 * it.
 */
package events;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. Handlers run synchronously on the sender's thread; each owner has at most one
 * handler per event, replaced when it registers again.
 */
public final class Analytics {

    /**
     * The inner maps compare owners by identity, so two owners that are equal() still keep
     * separate handlers.
     */
    private static final Map<String, Map<Object, Runnable>> handlers = new LinkedHashMap<>();

    private Analytics() {
    }

    public static synchronized void register(Runnable handler, String event, Object owner) {
        Map<Object, Runnable> owners = handlers.get(event);
        if (owners == null) {
            owners = new IdentityHashMap<>();
            handlers.put(event, owners);
        }
        owners.put(owner, handler);
    }

    public static synchronized void unregister(Object owner) {
        for (Map<Object, Runnable> owners : handlers.values()) {
            // This leaves empty inner maps in place; logEvent then finds an empty map and runs
            // nothing.
            owners.remove(owner);
        }
    }

    public static void logEvent(String event) {
        List<Runnable> snapshot;
        synchronized (Analytics.class) {
            Map<Object, Runnable> owners = handlers.get(event);
            if (owners == null) {
                return;
            }
            // A handler may register or unregister while the loop runs, because the loop walks
            // this copy. A handler removed after the copy still runs this once.
            snapshot = new ArrayList<>(owners.values());
        }
        for (Runnable handler : snapshot) {
            handler.run();
        }
    }
}
