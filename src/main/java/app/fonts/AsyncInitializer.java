/*
 * Starts an initialization step in two hops: a kind-0 task moves the work onto a background
 * thread, and a kind-1 copy then calls FuelingState.launch there with a fresh SimpleExecutor(5).
 * The switch on kind means one Runnable type covers both hops.
 */
package app.fonts;

import android.content.Context;

import app.dispatch.FuelingState;

import executors.SimpleExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncInitializer implements Runnable {
    public final int kind;
    public final Context context;

    @Override
    public final void run() {
        int kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 0:
                // hand the work over to a single background thread
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new AsyncInitializer(context, 1));
                break;
            // Any kind other than 0, including the kind-1 copy sent from case 0, runs the launch
            // directly on the current thread.
            default:
                FuelingState.launch(context, new SimpleExecutor(5), FuelingState.DEFAULT, false);
                break;
        }
    }

    public AsyncInitializer(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }
}
