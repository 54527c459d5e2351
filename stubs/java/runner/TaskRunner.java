// Stand-in for OkHttp's TaskRunner: the shared runner whose threads are daemons named "OkHttp TaskRunner".
package runner;

import java.util.concurrent.ThreadFactory;

import app.threads.NamedThreadFactory;

public final class TaskRunner {
    public static final TaskRunner INSTANCE = new TaskRunner(new NamedThreadFactory("OkHttp TaskRunner", true));

    public final ThreadFactory threadFactory;

    public TaskRunner(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }
}
