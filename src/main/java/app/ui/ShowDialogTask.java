package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import app.compat.DialogBuilder;

import java.util.Objects;

public final class ShowDialogTask implements Runnable{

    public final int messageRes;
    public final Activity activity;
    public final String title;
    public final Runnable onOk;

    public ShowDialogTask(final int messageRes, final Activity activity, final Runnable onOk, final String title){
        this.activity = activity;
        this.messageRes = messageRes;
        this.title = title;
        this.onOk = onOk;
    }

    /**
     * Builds a non-cancelable OK dialog and shows it only while the activity is not finishing.
     */
    @Override
    public final void run(){
        final DialogBuilder builder = new DialogBuilder(activity);
        String message = activity.getResources().getString(messageRes);
        builder.params.message = message;
        builder.params.title = title;
        builder.params.cancelable = false;
        builder.params.positiveButtonText = "OK";
        builder.params.positiveButtonListener = new DialogDismissListener(activity, onOk);

        final Dialog dialog = builder.create();

        // Showing a dialog for a finishing activity can fail, so the dialog is skipped and the
        // activity leaves the alert queue.
        if (!activity.isFinishing()){

            // Show the dialog without focus
            Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // The window is still unfocusable here, so showing it does not take focus from the
            // activity before its UI flags are copied.
            dialog.show();

            // Copy the activity's system UI flags to the dialog, then make it focusable again
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            // Focus is restored only after the flags are copied, so the OK button can be used.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            UiUtils.activityQueue.remove(activity);
        }


    }
}
