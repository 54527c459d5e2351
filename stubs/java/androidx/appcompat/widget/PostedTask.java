// Stand-in for merged Runnable lambdas: 1 and 2 ActivityRecreator (token, unregister), 5 CameraInstance (next frame).
package androidx.appcompat.widget;

import android.app.Application;

import camera.CameraSession;
import camera.PreviewCallback;

import compat.ActivityCallbacks;

public final class PostedTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public PostedTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public PostedTask(Object target, Object argument, int kind) {
        this(target, kind, argument);
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ActivityCallbacks) target).token = argument;
                return;
            case 2:
                ((Application) target).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) argument);
                return;
            case 5:
                ((CameraSession) target).requestPreview((PreviewCallback) argument);
                return;
            default:
                throw new IllegalStateException("no task of kind " + kind);
        }
    }
}
