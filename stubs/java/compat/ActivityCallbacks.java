// Stand-in for androidx ActivityRecreator.LifecycleCheckCallbacks: stops a recreated activity that was
// destroyed before it ever started, as the platform would not.
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object token;
    public final Activity activity;
    public final int activityHash;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public ActivityCallbacks(Activity activity) {
        this.activity = activity;
        this.activityHash = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (a == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            destroyed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (destroyed && !stopQueued && !started && queueStop(a)) {
            stopQueued = true;
            token = null;
        }
    }

    private boolean queueStop(Activity a) {
        try {
            Object activityToken = ReflectionCache.activityField.get(a);
            if (activityToken != token || a.hashCode() != activityHash) {
                return false;
            }
            Object thread = ReflectionCache.instrumentationField.get(a);
            ReflectionCache.handler.postAtFrontOfQueue(() -> {
                // Every failure of the posted stop is swallowed; androidx rethrows a plain
                // RuntimeException whose message starts with "Unable to stop" and logs the rest.
                try {
                    if (ReflectionCache.activityThreadMethod != null) {
                        ReflectionCache.activityThreadMethod.invoke(thread, activityToken, false, "AppCompat recreation");
                    } else {
                        ReflectionCache.activityThread.invoke(thread, activityToken, false);
                    }
                } catch (Throwable ignored) {
                }
            });
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle state) {
    }
}
