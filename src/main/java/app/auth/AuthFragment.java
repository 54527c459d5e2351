/*
 * Shows a PIN-and-fingerprint unlock screen (mode 1) or a two-entry PIN setup screen (mode 2).
 * Keypad digits are appended to pinInput, and each time it reaches four digits it is either
 * compared with the stored "PIN" token or saved after a matching repeat. Failed entries are
 * counted through PinAttemptLimiter, whose values persist in TokenStore. While that count is at
 * MAX_PIN_TRIES within AUTH_LOCK_INTERVAL of the last failure, key presses are refused and the
 * timer task shows the lockout state. onCreateView must run first because it creates rootView, the
 * limiter and pinTimer; the later lifecycle methods all use them.
 */
package app.auth;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.db.DataStore;

import app.ui.FingerprintAuthCallback;
import app.ui.ItemClickListener;
import app.ui.QueuedTask;
import app.ui.TaskExecutor;
import app.ui.UiUtils;

import auth.token.TokenStore;

import by.cysavik.berliocard.R;

import events.Analytics;

import java.util.HashMap;

public final class AuthFragment extends Fragment implements ItemClickListener {
    /**
     * allowAttempt refuses input once this many failures are recorded and the last one is still
     * within AUTH_LOCK_INTERVAL.
     */
    static final int MAX_PIN_TRIES = 5;
    /**
     * Milliseconds; once more than 15 s have passed since the last failure, the limiter resets the
     * counter to zero.
     */
    static final long AUTH_LOCK_INTERVAL = 15_000;

    /**
     * Maps each keypad button view id to its digit 0 to 9; it is filled only in onActivityCreated,
     * and only when the keypad is shown.
     */
    final public HashMap buttonIds = new HashMap();
    final public int mode; // 1 - проверка PIN, 2 - задание нового PIN
    public int pinStep = 1; // 1 - первый ввод, 2 - второй ввод

    public String pinInput;
    /**
     * Holds the first of the two entries in mode 2, so the second entry can be compared with it.
     */
    public String fPinInput;

    /**
     * The four dot image ids; setPinDots and shakePin index them 0 to 3.
     */
    public int[] pinLockViews;
    public FingerprintAuthCallback fingerprintHelper;

    public View rootView;

    public PinAttemptLimiter attemptLimiter;
    public QueuedTask pinTimer;
    /**
     * True while input is allowed and false during a lockout; AuthActionTask code 4 uses it to
     * detect the moment a lockout ends.
     */
    public boolean authPending;

    final public DataStore log;

    public AuthFragment(int m) {
        mode = m;
        log = new DataStore("AuthFragment");
    }

    /**
     * Picks the heading from the UseFinger and UsePin tokens. In the fingerprint-only case it also
     * hides the PIN dots. If neither flag is set, the heading is left unchanged.
     */
    public final void updateHeading() {
        int res = 0;
        if(TokenStore.matchesToken(getContext(), "UseFinger", "True") &&
                TokenStore.matchesToken(getContext(), "UsePin", "True")) {
            res = R.string.AuthHeadFingerAndPin;
        } else if(TokenStore.matchesToken(getContext(), "UseFinger", "True")) {
            for(int i : pinLockViews) {
                ImageView pinImage = rootView.findViewById(i);
                pinImage.setVisibility(View.GONE);
            }
            res = R.string.AuthHeadFinger;
        } else if(TokenStore.matchesToken(getContext(), "UsePin", "True")) {
            res = R.string.AuthHeadPin;
        } else {
            return;
        }
        showMessage(getString(res));
    }

    @Override
    public final void onItemClicked(int key) {
        // The lockout check runs before the digit is appended, so a locked keypad never grows
        // pinInput.
        if(!attemptLimiter.allowAttempt()) {
            showMessage(getString(R.string.FingerAuthError));
            return;
        }

        // The dots follow the input length: after the third digit, the first three dots show the
        // locked drawable.
        pinInput += buttonIds.get(key);
        setPinDots(R.drawable.locked, pinInput.length());

        // In setup mode, the first four digits are kept in fPinInput and the dots are cleared for
        // the repeat entry.
        if(pinInput.length() == 4 && mode == 2) {
            if (pinStep == 1) {
                showMessage(getString(R.string.PleaseRepeatPinCodeText));
                pinStep = 2;
                fPinInput = pinInput;
                pinInput = "";
                setPinDots(R.drawable.lock, 4);
            } else {
                // On a match, the PIN and the UsePin flag are stored and the screen stack is
                // popped.
                if (pinInput.equals(fPinInput)){
                    showMessage(getString(R.string.AuthSucces));
                    TokenStore.storeToken(getContext(), "PIN", pinInput);
                    TokenStore.storeToken(getContext(), "UsePin", "True");
                    UiUtils.popAllAndHideKeyboard(getActivity());
                } else {
                    showMessage(getString(R.string.PinCodeNotEqPleaseEnterAgainText));
                    // On a mismatch, setup restarts from the first entry; fPinInput is overwritten
                    // again on the next first entry.
                    pinStep=1;
                    fPinInput = pinInput;
                    pinInput = "";
                    setPinDots(R.drawable.lock, 4);
                    shakePin();
                }
            }
        }

        // pinInput is already reset in the mode 2 path, and this check needs mode 1 anyway, so
        // only PIN verification reaches this block.
        if(pinInput.length() == 4 && mode == 1) {
            if(TokenStore.matchesToken(getContext(), "PIN", pinInput)) {
                // A correct PIN clears the failure count both in memory and in storage, so the
                // next lockout starts from zero.
                attemptLimiter.attempts = 0;
                attemptLimiter.attemptsStore.saveToken(String.valueOf(0));
                setPinDots(R.drawable.locked, 4);
                showMessage(getString(R.string.AuthSucces));
                Analytics.logEvent("AUTH");
            } else {
                setPinDots(R.drawable.lock, 4);
                shakePin();
                // The count and the time of the failure are persisted so the lockout survives
                // recreation. For example, a fifth failure soon after the fourth gives attempts 5,
                // and allowAttempt returns false because 5 < 5 fails, so the error message is
                // shown.
                attemptLimiter.attempts++;
                attemptLimiter.attemptsStore.saveToken(String.valueOf(attemptLimiter.attempts));
                attemptLimiter.lastAttemptMillis = System.currentTimeMillis();
                attemptLimiter.timeStore.saveToken(String.valueOf(attemptLimiter.lastAttemptMillis));
                showMessage(attemptLimiter.allowAttempt() ? getString(R.string.WarningWrongPinAuth)
                        : getString(R.string.FingerAuthError));
            }
            // The input is cleared after every four-digit check, whether it matched or not.
            pinInput = "";
        }
    }

    @Override
    public final void onActivityCreated(Bundle savInstState) {
        super.onActivityCreated(savInstState);
        // This must run before onResume, which calls setPinDots on these ids.
        pinLockViews = new int[]{R.id.auth_img_lock_1, R.id.auth_img_lock_2, R.id.auth_img_lock_3, R.id.auth_img_lock_4};
        int buttons[] = {
                R.id.auth_btn_0, R.id.auth_btn_1, R.id.auth_btn_2, R.id.auth_btn_3,
                R.id.auth_btn_4, R.id.auth_btn_5, R.id.auth_btn_6, R.id.auth_btn_7,
                R.id.auth_btn_8, R.id.auth_btn_9
        };

        // The keypad is hidden when PIN use is off and the screen is not in setup mode; buttonIds
        // then stays empty.
        if(!TokenStore.matchesToken(getContext(), "UsePin", "True") && mode != 2) {
            for(int b : buttons) {
                rootView.findViewById(b).setVisibility(View.GONE);
            }
        } else {
            for(int i = 0; i < buttons.length; i++) {
                UiUtils.setButtonListener(buttons[i], rootView, this);
                // A button's position in the array is its digit, so auth_btn_7 maps to 7.
                buttonIds.put(buttons[i], i);
            }
        }
        pinInput = "";
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // pinTimer always exists here because onCreateView creates it.
        pinTimer.cancel();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(fingerprintHelper != null)
                stopFingerprint();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        pinTimer.active = true;
        // All four dots are reset to empty on every resume, which drops any partly shown entry.
        setPinDots(R.drawable.lock, 4);
        if(mode == 2) {
            ImageView fingerImg = rootView.findViewById(R.id.auth_finger_img_id);
            fingerImg.setVisibility(View.GONE);
            showMessage(getString(R.string.AuthHeadPin));
        } else {
            updateHeading();
            // Fingerprint listening starts only on API 23 and above; without the UseFinger flag
            // the fingerprint icon is hidden.
            if(TokenStore.matchesToken(getContext(), "UseFinger", "True") && mode != 2) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    startFingerprint();
            } else {
                ImageView fingerImg = rootView.findViewById(R.id.auth_finger_img_id);
                fingerImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        pinTimer.active = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(fingerprintHelper != null)
                stopFingerprint();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater li, ViewGroup vg, Bundle savedInstanceState) {
        rootView = li.inflate(R.layout.auth_window, vg, false);

        attemptLimiter = new PinAttemptLimiter(this);
        // This starts true so that the first allowed check by code 4 does not redraw the heading
        // again.
        authPending = true;
        // periodic check whether PIN input is locked
        pinTimer = TaskExecutor.enqueueTask(500,
                new AuthActionTask(this, 3), "CheckPinTry");

        return rootView;
    }

    /**
     * Returns early when detached, because fingerprint callbacks can call this after the fragment
     * has left its activity.
     */
    public final void shakePin() {
        if(getContext() == null)
            return;

        TextView authHead = rootView.findViewById(R.id.auth_head_text_id);
        authHead.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));

        for(int i = 0; i < 4; i++) {
            ImageView pinImage = (ImageView)rootView.findViewById(pinLockViews[i]);
            pinImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        }
    }

    public final void showMessage(String text) {
        Activity actH = getActivity();
        if(actH != null) {
            // The text is set on the UI thread because this can be called from callback threads;
            // nothing happens once the activity is gone.
            actH.runOnUiThread(() ->
                    ((TextView) rootView.findViewById(R.id.auth_head_text_id)).setText(text));
        }
    }

    /**
     * Sets the first max dots to the drawable res; max must not exceed 4. Exceptions from the
     * drawable lookup, such as getResources on a detached fragment, are swallowed.
     */
    public final void setPinDots(int res, int max) {
        for(int i = 0; i < max; i++) {
            ImageView pinImg = (ImageView)rootView.findViewById(pinLockViews[i]);
            try {
                pinImg.setImageDrawable(getResources().getDrawable(res, null));
            } catch (Exception ignored) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startFingerprint() {
        // The helper is built once and reused across resume cycles; its three tasks are codes 0, 1
        // and 2.
        if(fingerprintHelper == null) {
            fingerprintHelper = new FingerprintAuthCallback(this,
                    new AuthActionTask(this, 0),
                    new AuthActionTask(this, 1),
                    new AuthActionTask(this, 2));
        }

        // If fingerprint authentication is not available, nothing listens, and only the PIN keypad
        // can unlock.
        if (fingerprintHelper.isFingerprintAuthAvailable())
            fingerprintHelper.startListening();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void stopFingerprint() {
        fingerprintHelper.stopListening();
    }
}
