/*
 * Builds unstarted threads that each share the one name and daemon flag fixed at construction,
 * wrapping the given runnable.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final String threadName;

    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.threadName = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread result = new Thread(runnable, this.threadName);
        result.setDaemon(this.daemon);
        return result;
    }
}
