// Stand-in for merged Runnable lambdas: 1 and 2 ActivityRecreator (token, unregister), 5 CameraInstance (next frame).
package androidx.appcompat.widget;

import android.app.Application;

import camera.CameraSession;
import camera.PreviewCallback;

import compat.ActivityCallbacks;

public final class k_2 implements Runnable {

    public final int a;
    public final Object b;
    public final Object c;

    public k_2(Object b, int kind, Object c) {
        this.a = kind;
        this.b = b;
        this.c = c;
    }

    public k_2(Object b, Object c, int kind) {
        this(b, kind, c);
    }

    @Override
    public void run() {
        switch (a) {
            case 1:
                ((ActivityCallbacks) b).token = c;
                return;
            case 2:
                ((Application) b).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) c);
                return;
            case 5:
                ((CameraSession) b).requestPreview((PreviewCallback) c);
                return;
            default:
                throw new IllegalStateException("no task of kind " + a);
        }
    }
}
