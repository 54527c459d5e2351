/*
 * Applies an HTTP result to the reset-password screen, choosing the branch by kind. Kind 1
 * switches the form to SMS-code entry when the reply holds the localized success text. Kind 0
 * saves the new password in settings and then does one of two things: it sends a follow-up request
 * with the phone and that password, handled by ResetPasswordCallback kind 2, or it resets the
 * stored login options and shows a dialog whose action finishes the activity. Failures and
 * unexpected replies end in a warning dialog, and the progress spinner is hidden first.
 */
package app.resetpassword.task;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.TransitionInfo;

import analytics.StoredLoginCleaner;
import checks.Checks;
import collection.ViewMap;
import app.db.DataStore;
import settings.AppSettings;
import auth.token.TokenStore;
import app.ui.UiUtils;
import util.RequestUtils;

import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;
import by.cysavik.berliocard.ui.main.Activity.ResetPassword;

import net.HttpRequest;

/**
 * Kind selects the branch. Kinds 0 and 1 need a ResetPassword owner, an Activity context and a
 * String payload. Other kinds read owner and context as TransitionInfo and payload as ViewMap.
 */
public final class ResetPasswordResultTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object context;
    public final boolean success;
    public final Object payload;

    @Override
    public final void run() {
        int kind = this.kind;
        // Default text for the final dialog; kind 0 replaces it only when saving the new password
        // throws.
        int message = R.string.UndefNetworkError;
        final boolean success = this.success;
        final Object payload = this.payload;
        final Object context = this.context;
        final Object owner = this.owner;
        switch (kind) {
            case 0: {
                final ResetPassword password = (ResetPassword) owner;
                final Activity activity = (Activity) context;
                final String payloadString = (String) payload;
                // The spinner is hidden first on every path, before any dialog appears.
                UiUtils.hideProgress(password.progressBar, activity.findViewById(R.id.reset_password_layout_id), activity);
                if (success) {
                    password.confirmPassword = "";
                    // A successful reply that mentions SMS is shown to the user as it is, and the
                    // new password is not saved.
                    if (payloadString.contains("SMS")) {
                        UiUtils.enqueueDialog(
                                R.string.Warning,
                                activity,
                                null,
                                payloadString
                        );
                        return;
                    }
                    try {
                        RequestUtils.clearStack(password.password, payloadString);
                        AppSettings settings = MainApplication.settings;
                        // The new password goes into settings before the field is cleared, because
                        // the follow-up request below reads it back from settings.
                        settings.setPassword(password.password);
                        password.password = "";
                        // With a prefilled phone, a follow-up request is sent at once; callback
                        // kind 2 parses its reply, and a new spinner covers the layout while it
                        // runs.
                        if (password.phonePrefilled) {
                            ResetPassword.resetStoredPassword(password);
                            ResetPasswordCallback callback = new ResetPasswordCallback(password, 2);
                            password.progressBar = UiUtils.showProgress(
                                    password, password.findViewById(R.id.reset_password_layout_id), password.progressBar);
                            new HttpRequest(callback, password, RequestUtils.buildRequest(password.phone, settings.getPassword())).execute();
                            return;
                        }
                        // Otherwise stored login data and the fingerprint and PIN options are
                        // reset, and the success dialog finishes the activity through
                        // FinishActivityTask.
                        new StoredLoginCleaner(password).clear();
                        TokenStore.storeToken(password, "UseFinger", "False");
                        TokenStore.storeToken(password, "UsePin", "False");
                        TokenStore.storeToken(password, "PIN", "");
                        String successMessage = password.getString(R.string.PasswordSuccesfullyChangred);
                        UiUtils.enqueueDialog(R.string.Warning, activity, new FinishActivityTask(password, 0), successMessage);
                        return;
                    } catch (Exception e) {
                        DataStore log = password.log;
                        e.toString();
                        log.getClass();
                        // Any exception while saving leaves the server-error text for the dialog
                        // below instead of the network-error default.
                        message = R.string.UndefServerError;
                    }
                }

                // Reached on failure or after an exception; for example, success false shows
                // UndefNetworkError.
                UiUtils.enqueueDialog(R.string.Warning, activity, null, password.getString(message));
                return;
            }
            case 1: {
                ResetPassword password2 = (ResetPassword) owner;
                final Activity activity = (Activity) context;
                final String msg = (String) payload;
                UiUtils.hideProgress(password2.progressBar, activity.findViewById(R.id.reset_password_layout_id), activity);
                if (success) {
                    // Success alone is not enough: the reply must contain the localized
                    // RegOrPassResetSucces text, or it is shown as it is in a dialog.
                    if (msg.contains(password2.getString(R.string.RegOrPassResetSucces))) {
                        password2.headLabel.setText(R.string.TopMessageSMSCode);
                        // Making the phone input unfocusable keeps its number fixed while the code
                        // is entered.
                        password2.phoneInput.setFocusable(false);
                        password2.passLabel.setText(R.string.SMSCode);
                        password2.passwordInput.setText("");
                        password2.passwordInput.setHint(R.string.SMSCodeHint);
                        // 8 is View.GONE and 0 is View.VISIBLE, so the confirmation label, field
                        // and reset button disappear and the confirm button appears.
                        password2.passConfirmLabel.setVisibility(8);
                        password2.confirmPasswordInput.setText("");
                        password2.confirmPasswordInput.setVisibility(8);
                        password2.resetButton.setVisibility(8);
                        password2.confirmButton.setVisibility(0);
                    } else {
                        UiUtils.enqueueDialog(R.string.Warning, activity, null, msg);
                    }
                } else {
                    UiUtils.enqueueDialog(R.string.Warning, activity, null, password2.getString(R.string.UndefNetworkError));
                }

                return;
            }
            // Other kinds only null-check the fragments of owner and context and do nothing
            // further.
            default: {
                final TransitionInfo fragA = (TransitionInfo) owner;
                final TransitionInfo fragB = (TransitionInfo) context;
                final ViewMap lastInViews = (ViewMap) payload;
                Checks.checkNotNull(lastInViews, "$lastInViews");

                Fragment inFragment = fragA.fragment;
                Fragment outFragment = fragB.fragment;
                Checks.checkNotNull(inFragment, "inFragment");
                Checks.checkNotNull(outFragment, "outFragment");
            }
        }

    }

    public ResetPasswordResultTask(Object owner, Object context, boolean success, Object payload, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.success = success;
        this.payload = payload;
    }
}
