/*
 * Carries an index and a value to a result callback when it runs, so delivery happens on whichever
 * executor runs it. The owner in target is cast according to type: for type 0 it must be a
 * FontLoader, and for any other type a FontCallback, or run throws ClassCastException.
 */
package app.fonts;

import java.io.Serializable;

public final class LoadResultTask implements Runnable {
    public final int index;
    public final int type;
    public final Object value;
    public final Object target;

    @Override
    public final void run() {
        int kind = this.type;
        Object result = this.value;
        int position = this.index;
        Object owner = this.target;
        // type 0 reports through the loader's callback, any other type through the target itself
        switch (kind) {
            case 0:
                ((FontLoader) owner).callback.onResult(position, result);
                break;
            default:
                ((FontCallback) owner).onResult(position, result);
                break;
        }
    }

    /**
     * The value parameter is Serializable, but it is stored and passed on as a plain Object.
     */
    public LoadResultTask(int index, int type, Object target, Serializable value) {
        this.type = type;
        this.target = target;
        this.index = index;
        this.value = value;
    }
}
