package androidx.activity;

import androidx.fragment.app.a0_2;

import callbacks.Callback;

/**
 * Callback that reports the activity as fully drawn and returns null.
 */
public final class c_2 implements Callback {
    public final m_2 a;

    public c_2(a0_2 activity) {
        this.a = activity;
    }

    @Override
    public final Object reportDrawn() {
        this.a.reportFullyDrawn();
        return null;
    }
}
