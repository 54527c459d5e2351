/*
 * Runs one fixed action chosen by the kind given at construction: exiting the process, polling the
 * shared task queue, setting a first-launch flag, or logging a ClickHome analytics event.
 */
package app.resetpassword.task;

import events.Analytics;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import app.ui.QueuedTask;
import app.ui.TaskExecutor;

import app.cards.CardNavigationFragment;

public final class ErrorAction implements Runnable {
    public final int kind;

    @Override
    public void run() {
        switch (this.kind) {
            // Kinds 0 to 3 end the whole process with status 0.
            case 0: {
                System.exit(0);
                return;
            }
            case 1: {
                System.exit(0);
                return;
            }
            case 2: {
                System.exit(0);
                return;
            }
            case 3: {
                System.exit(0);
                return;
            }
            case 4:
                // Kind 4 is a polling loop that keeps going until the worker thread is interrupted
                // and then returns.
                while (true) {
                    while (!TaskExecutor.workerThread.isInterrupted()) {
                        // LinkedBlockingQueue iterators are weakly consistent, so tasks added or
                        // removed during a pass do not make this iteration throw.
                        Iterator iterator = ((LinkedBlockingQueue<QueuedTask>) TaskExecutor.taskQueue).iterator();

                        while (iterator.hasNext()) {
                            QueuedTask task = (QueuedTask) iterator.next();
                            task.getClass();
                            // The priority acts as a repeat interval in milliseconds: with
                            // priority 500 and enqueueTime 1000, the task runs at the first check
                            // at 1501 or later and enqueueTime is reset to that moment, while an
                            // inactive task is skipped however long it has waited.
                            if (System.currentTimeMillis() - task.enqueueTime > task.priority && task.active) {
                                task.task.run();
                                task.enqueueTime = System.currentTimeMillis();
                            }

                            try {
                                // The one-millisecond pauses between tasks and between passes keep
                                // the loop from spinning the CPU.
                                Thread.sleep(1L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // restores the flag that the sleep cleared, so the loop ends
                                Thread.currentThread().interrupt();
                            }
                        }

                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }

                    return;
                }

            case 5:
                // Kind 5 only sets the static first-launch flag on CardNavigationFragment.
                CardNavigationFragment.firstLaunch = true;
                return;
            case 6: {
                // Kinds 6 to 9 and any other value all log the same ClickHome event.
                Analytics.logEvent("ClickHome");
                return;
            }
            case 7: {
                Analytics.logEvent("ClickHome");
                return;
            }
            case 8: {
                Analytics.logEvent("ClickHome");
                return;
            }
            case 9: {
                Analytics.logEvent("ClickHome");
                return;
            }
            default: {
                Analytics.logEvent("ClickHome");
            }
        }

    }

    public ErrorAction(int kind) {
        super();
        this.kind = kind;
    }
}
