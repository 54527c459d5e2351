package app.handlers;

import android.app.Activity;

import app.auth.RegistrationFragment;
import app.ui.UiUtils;
import by.cysavik.berliocard.LoginActivity;
import by.cysavik.berliocard.R;

/**
 * UI-thread step of the login screen picked by kind; kind 4 applies the reply to the registration
 * request: the SMS-code form when the code was sent, else the reply as an alert.
 */
public final class RegistrationReplyTask implements Runnable {
    public final Object owner;
    public final Object context;
    public final Object value;
    public final int kind;

    public RegistrationReplyTask(Object owner, Object context, Object value, int kind) {
        this.owner = owner;
        this.context = context;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The casts fail unless owner is a LoginActivity, context an Activity and value a String.
        // kind is not checked here.
        LoginActivity activity = (LoginActivity) owner;
        Activity screen = (Activity) context;
        String reply = (String) value;
        // Progress is hidden before either branch, so the form is usable again after an alert.
        UiUtils.hideProgress(activity.progressBar, activity.findViewById(R.id.login_layout_id), activity);
        // A reply counts as success when it contains the localized success text; it does not have
        // to equal it.
        if (reply.contains(activity.getString(R.string.RegOrPassResetSucces))) {
            // The registration form leaves the back stack, so going back from the SMS form (also
            // after its result dialog) shows the login form.
            activity.getSupportFragmentManager().popBackStack();
            UiUtils.replaceFragment(activity, R.id.login_panel_container_id, new RegistrationFragment(2));
        } else {
            // The literal FAIL is replaced by the localized failure text. Any other reply is shown
            // as it came.
            UiUtils.enqueueDialog(R.string.Warning, screen, null, reply.equals("FAIL") ? activity.getString(R.string.RegFail) : reply);
        }
    }
}
