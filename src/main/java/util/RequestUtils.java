package util;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import app.dispatch.FuelingState;

/**
 * Helpers of the password-reset flow.
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    /** Checks that the answer decrypts with the new password, then wipes the decrypted bytes. */
    public static void clearStack(String password, String answer) throws GeneralSecurityException {
        byte[] secret = FuelingState.decrypt(password, answer);
        // Runs only if decryption succeeded; a failure throws first. Zeroing keeps the decrypted
        // bytes from lingering in memory.
        Arrays.fill(secret, (byte) 0);
    }

    /** The login request for the phone and password. */
    public static String buildRequest(String phone, String password) {
        return FuelingState.buildLoginRequest(phone, password);
    }
}
