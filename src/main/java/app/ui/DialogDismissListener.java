/*
 * Handles the alert's button by taking the activity out of the shared alert queue and then running
 * the optional callback.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener{

    public final Activity activity;
    public final Runnable callback;

    public DialogDismissListener(Activity activity, Runnable callback){
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removal comes first, so an alert the callback enqueues for this activity is not rejected
        // as a duplicate.
        UiUtils.activityQueue.remove(activity);
        if (callback != null) callback.run();
    }
}
