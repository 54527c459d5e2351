/*
 * Keeps the failed-PIN count and the time of the last failure in two TokenStores, so a lockout
 * persists across fragment and app restarts. AuthFragment updates both fields and stores on each
 * result, and allowAttempt re-reads the stores on every call. The constructor needs the fragment's
 * rootView, so it can only run after onCreateView has inflated it.
 */
package app.auth;

import auth.token.TokenStore;

public final class PinAttemptLimiter {
    public final TokenStore attemptsStore;
    public final TokenStore timeStore;
    public int attempts;
    public long lastAttemptMillis;

    public PinAttemptLimiter(AuthFragment master) {
        attemptsStore = new TokenStore(master.rootView.getContext(), "PinAttempts");
        timeStore = new TokenStore(master.rootView.getContext(), "PinAttemptsMillis");
        String attemptsStr = attemptsStore.readToken();
        int a = 0;
        // An empty stored value counts as zero attempts.
        if (attemptsStr.length() > 0) {
            try {
                a = Integer.parseInt(attemptsStr);
            } catch (Exception ex) {
                // a malformed counter counts as no attempts
            }
        }
        attempts = a;

        String millisStr = timeStore.readToken();
        long m = 0;
        if (millisStr.length() > 0) {
            m = Long.parseLong(millisStr);
        }
        lastAttemptMillis = m;
    }

    public final boolean allowAttempt() {
        String attemptsStr = attemptsStore.readToken();
        int a = 0;
        if (attemptsStr.length() > 0) {
            try {
                a = Integer.parseInt(attemptsStr);
            } catch (Exception ex) {
                // a malformed counter counts as no attempts
            }
        }
        attempts = a;

        String millisStr = timeStore.readToken();
        long m = 0;
        if (millisStr.length() > 0) {
            m = Long.parseLong(millisStr);
        }
        lastAttemptMillis = m;

        // More than 15 s since the last failure resets the stored count to 0 and allows input; the
        // timestamp is kept. A check 15001 ms after a failure passes here, but one exactly 15000
        // ms after it does not.
        if(System.currentTimeMillis() - lastAttemptMillis > AuthFragment.AUTH_LOCK_INTERVAL) {
            attempts = 0;
            attemptsStore.saveToken(String.valueOf(attempts));
            return true;
        }

        // Within the interval, input is allowed while fewer than 5 failures are recorded: 4 gives
        // true and 5 gives false.
        return attempts < AuthFragment.MAX_PIN_TRIES;
    }
}
