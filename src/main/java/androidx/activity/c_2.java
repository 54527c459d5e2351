package androidx.activity;

import androidx.fragment.app.FragmentActivity;

import callbacks.Callback;

/**
 * Callback that reports the activity as fully drawn and returns null.
 */
public final class c_2 implements Callback {
    public final ComponentActivity a;

    public c_2(FragmentActivity activity) {
        this.a = activity;
    }

    @Override
    public final Object reportDrawn() {
        this.a.reportFullyDrawn();
        return null;
    }
}
