// Stand-in for androidx ActivityRecreator's statics: the ActivityThread members it reaches by reflection.
package compat;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public final class ReflectionCache {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Class activityClass = findClass("android.app.ActivityThread");
    public static final Field instrumentationField = findField("mMainThread");
    public static final Field activityField = findField("mToken");
    public static final Method activityThreadMethod =
            findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method activityThread = findMethod("performStopActivity", IBinder.class, boolean.class);
    public static final Method recreateMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? findMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class,
                    boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private ReflectionCache() {
    }

    private static Class findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findMethod(String name, Class... parameters) {
        if (activityClass == null) {
            return null;
        }
        try {
            Method method = activityClass.getDeclaredMethod(name, parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
