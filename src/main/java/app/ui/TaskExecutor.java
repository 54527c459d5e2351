package app.ui;

import java.util.concurrent.LinkedBlockingQueue;

import app.resetpassword.task.ErrorAction;

public abstract class TaskExecutor {

    public static Thread workerThread;
    public static final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();


    /**
     * Enqueue a task to run on a background thread
     *
     * @param priority Priority of the task
     * @param task Code to run
     */
    public static synchronized QueuedTask enqueueTask(int priority, Runnable task, String id){
        // The worker is started lazily on the first enqueue; the method is synchronized, so
        // concurrent first calls start one thread.
        if (workerThread == null){
            workerThread = new Thread(new ErrorAction(4));
            workerThread.start();
        }
        QueuedTask queuedTask = new QueuedTask(task, priority, id, taskQueue);
        // The queue is first-in, first-out, and priority is stored but does not reorder it.
        taskQueue.add(queuedTask);
        return queuedTask;
    }
}
