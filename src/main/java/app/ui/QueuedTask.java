/*
 * Wraps a Runnable with a priority, active flag, enqueue time and named logger, and keeps its
 * queue so it can remove itself.
 */
package app.ui;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.db.DataStore;

public final class QueuedTask{

    /**
     * Shared by all instances and post-incremented, so the first task with id "load" logs as
     * "Task: load(0)".
     */
    public static int taskCounter;
    public final Runnable task;
    public final int priority;
    public final BlockingQueue queue;
    public boolean active;
    public long enqueueTime;
    public final DataStore logger;

    public QueuedTask(Runnable task, int priority, String id, LinkedBlockingQueue queue) {
        this.task = task;
        this.priority = priority;
        this.enqueueTime = 0;
        this.active = true;
        this.queue = queue;
        logger = new DataStore("Task: " + id + "(" + taskCounter++ + ")");
    }

    public final void cancel(){
        // Has no effect once the task has left the queue.
        queue.remove(this);
    }

    /** Lets the worker run the task again (ActionRunnable case 13). */
    public final void startTimer() {
        new androidx.activity.ActionRunnable(13, this).run();
    }
}
