/*
 * Adapts an activity to the Callback interface: calling reportDrawn reports the activity as fully
 * drawn and then returns null.
 */
package androidx.activity;

import androidx.fragment.app.FragmentActivity;

import callbacks.Callback;

public final class ReportDrawnCallback implements Callback {
    public final ComponentActivity activity;

    public ReportDrawnCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object reportDrawn() {
        this.activity.reportFullyDrawn();
        return null;
    }
}
