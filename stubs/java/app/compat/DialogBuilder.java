// Stand-in for AppCompat's AlertDialog.Builder (its AlertParams as `params`): builds the served androidx AlertDialog.
package app.compat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogBuilder {
    public final Params params = new Params();
    public final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public static final class Params {
        public CharSequence title;
        public CharSequence message;
        public boolean cancelable = true;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
    }

    /**
     * Builds from these five params only; AppCompat's builder also applies icons, other buttons
     * and list items.
     */
    public Dialog create() {
        return new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setCancelable(params.cancelable)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .create();
    }
}
