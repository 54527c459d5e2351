// Stand-in for OkHttp's RealConnectionPool: up to 5 idle connections kept 5 time units.
package pool;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import runner.TaskRunner;

public final class ConnectionPool {
    public final TaskRunner taskRunner;
    public final int maxIdleConnections = 5;
    public final long keepAliveDurationNs;
    public final ConcurrentLinkedQueue<Object> connections = new ConcurrentLinkedQueue<>();

    public ConnectionPool(TaskRunner taskRunner, TimeUnit timeUnit) {
        this.taskRunner = taskRunner;
        this.keepAliveDurationNs = timeUnit.toNanos(5);
    }
}
