/*
 * Wraps the platform fingerprint API: isFingerprintAuthAvailable should be checked before
 * startListening, whose scan reports each outcome by running one of three optional tasks, and
 * stopListening cancels it through the shared cancellationSignal.
 */
package app.ui;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.fragment.app.Fragment;

import app.auth.AuthActionTask;
import app.db.DataStore;

/**
 * Fingerprint authentication
 */
public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    public final FingerprintManager fingerprintManager;
    public final Runnable onSuccess;
    public final Runnable onFailure;
    public final Runnable onError;
    public final DataStore logger;
    /**
     * Null until startListening and again after stopListening.
     */
    public CancellationSignal cancellationSignal;

    /**
     * The fragment must be attached, or getContext returns null and the service lookup throws;
     * each task is kept as a plain Runnable.
     */
    public FingerprintAuthCallback(Fragment fragment, AuthActionTask onSuccess, AuthActionTask onFailure, AuthActionTask onError){
        Context context = fragment.getContext();
        logger = new DataStore("FingerPrint");
        // May be null where the device has no fingerprint service, which
        // isFingerprintAuthAvailable checks.
        fingerprintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.onError = onError;
    }

    @Override
    public final void onAuthenticationError(int errMsgId, CharSequence errString){
        super.onAuthenticationError(errMsgId, errString);
        // Each task is null-checked, so any of them may be omitted.
        if (onError != null) onError.run();
    }

    @Override
    public final void onAuthenticationFailed(){
        super.onAuthenticationFailed();
        if (onFailure != null) onFailure.run();
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result){
        super.onAuthenticationSucceeded(result);
        if (onSuccess != null) onSuccess.run();
    }

    /** A sensor is present and at least one fingerprint is enrolled. */
    public final boolean isFingerprintAuthAvailable() {
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            // A SecurityException, such as from a missing permission, counts as unavailable.
            return false;
        }
    }

    public final void startListening() {
        cancellationSignal = new CancellationSignal();
        // Without a crypto object, flags or handler, results only say whether the finger matched,
        // and fingerprintManager must not be null here.
        fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);
    }

    public final void stopListening() {
        // Calling this twice, or before startListening, does nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
