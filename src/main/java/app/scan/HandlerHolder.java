/*
 * Holds DEFAULT_WHAT as 0. The first load of the class also builds a main-looper Handler using
 * ErrorMessageCallback.
 */
package app.scan;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerHolder
{

    public static final int DEFAULT_WHAT;

    static
    {
        DEFAULT_WHAT = 0;
        new Handler(Looper.getMainLooper(), new ErrorMessageCallback());
    }

}
