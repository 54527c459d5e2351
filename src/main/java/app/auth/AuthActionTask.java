/*
 * Runs one step of the unlock screen's fingerprint and PIN-lockout handling against an
 * AuthFragment, chosen by the action code. Codes 0 to 2 are handed to the fingerprint helper as
 * its result callbacks and update the dots, the heading and the shake animation. Code 3 is the
 * periodic timer's entry; it reposts itself to the UI thread as code 4. Code 4 asks the fragment's
 * attempt limiter whether input is allowed and flips authPending, so the heading is redrawn only
 * once after a lockout ends.
 */
package app.auth;

import android.app.Activity;

import events.Analytics;

import by.cysavik.berliocard.R;

// Action codes: 0 - fingerprint accepted, 1 - fingerprint not recognized,
// 2 - fingerprint error, 3 - repost the attempt check (4) to the UI thread.
public final class AuthActionTask implements Runnable {
    public final int action;
    public final AuthFragment target;

    public AuthActionTask(AuthFragment inp, int a) {
        this.action = a;
        this.target = inp;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                target.setPinDots(R.drawable.locked, 4);
                target.showMessage(target.getString(R.string.AuthSucces));
                Analytics.logEvent("AUTH");
                break;
            case 1:
                target.shakePin();
                target.showMessage(target.getString(R.string.WarningWrongFinger));
                break;
            case 2:
                // The error callback can arrive after the fragment has detached, and getString
                // needs an attached context, so this case does nothing without one.
                if(target.getContext() != null) {
                    target.shakePin();
                    target.showMessage(target.getString(R.string.FingerAuthError));
                }
                break;
            case 3:
                Activity actH = target.getActivity();
                if(actH != null) {
                    actH.runOnUiThread(new AuthActionTask(target, 4));
                }
                break;
            default:
                // Code 4, and any other code, reaches this branch.
                if(!target.attemptLimiter.allowAttempt()) {
                    target.showMessage(target.getString(R.string.FingerAuthError));
                    target.authPending = false;
                } else {
                    // The heading is redrawn only on the change from locked to allowed, so the
                    // lockout message stays visible until the interval has passed.
                    if(!target.authPending) {
                        target.updateHeading();
                    }
                    target.authPending = true;
                }
                break;
        }
    }
}
