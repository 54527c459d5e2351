/*
 * Runnable that finishes the given ResetPassword activity when run; kind 0 and every other kind do
 * the same, and it is passed as the dialog action after a successful password change.
 */
package app.resetpassword.task;

import by.cysavik.berliocard.ui.main.Activity.ResetPassword;

public final class FinishActivityTask implements Runnable {
    public final int kind;
    public final ResetPassword activity;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.finish();
        }
    }

    public FinishActivityTask(ResetPassword activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }
}
