/*
 * Tests quick login with a stored PIN or fingerprint. storedLogin writes the phone, password, the
 * chosen flag and the PIN through TokenStore before the login activity starts, so the activity
 * opens on the quick-login form. The PIN test moves Robolectric's main-looper clock forward to
 * step across the lockout after five wrong PINs, and the fingerprint test drives a shadow
 * fingerprint manager. Success in either case is seen only as MainActivity being started.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import auth.token.TokenStore;

/** Quick login on the login screen's PIN pad / fingerprint (AuthFragment); app.auth reads Robolectric's clock. */
@Config(instrumentedPackages = "app.auth")
public class QuickLoginTest extends AppTestBase {
    /** A registered user whose login is stored with the given quick-login flag, then the login screen. */
    private LoginActivity storedLogin(String flag) {
        server.register(PHONE, PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        // The phone and password go under Form and Wave, with the flag and PIN 1234 stored beside
        // them.
        TokenStore.storeToken(app, "Form", PHONE);
        TokenStore.storeToken(app, "Wave", PASSWORD);
        TokenStore.storeToken(app, flag, "True");
        TokenStore.storeToken(app, "PIN", "1234");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Presses the digits; the main looper is not run, as it would end the shake animation. */
    private static void pin(LoginActivity login, String digits) {
        for (char c : digits.toCharArray()) {
            // DIGITS is indexed by the char minus '0', so '7' presses the key at DIGITS[7].
            login.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    private static void loggedIn(LoginActivity login) throws InterruptedException {
        Intent[] started = new Intent[1];
        // Polled, because the start comes only after a server round trip. The one-slot array lets
        // the lambda keep the intent it found.
        await(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null, "MainActivity to start");
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void wrongPinShakesWarnsFiveLockInputFor15SecondsThenRightPinLogsIn() throws InterruptedException {
        LoginActivity login = storedLogin("UsePin");
        assertTrue(keysWhole(login));
        assertFalse(shown(login, R.id.reg_view_id));
        assertFalse(shown(login, R.id.auth_finger_img_id));
        assertEquals(text(login, R.string.AuthHeadPin), head(login));
        assertNull(login.findViewById(R.id.auth_head_text_id).getAnimation());

        // A single wrong PIN warns and starts a shake animation on the heading.
        pin(login, "1111");
        assertEquals(text(login, R.string.WarningWrongPinAuth), head(login));
        assertNotNull(login.findViewById(R.id.auth_head_text_id).getAnimation());
        // Twelve presses make three more wrong four-digit PINs, four in all, and they still only
        // warn.
        pin(login, "4321" + "0000" + "9999");
        assertEquals(text(login, R.string.WarningWrongPinAuth), head(login));
        // The fifth wrong PIN locks input and shows the lockout message.
        pin(login, "5555");
        assertEquals(text(login, R.string.FingerAuthError), head(login));

        // At 14 s the lock still holds: the right PIN is ignored and nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        pin(login, "1234");
        assertEquals(text(login, R.string.FingerAuthError), head(login));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // Two more seconds pass the 15 s mark, and the right PIN now logs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pin(login, "1234");
        loggedIn(login);
    }

    @Test
    public void fingerprintFailureWarnsAndSuccessLogsIn() throws InterruptedException {
        ShadowFingerprintManager fingerprint = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Detected hardware plus one enrolled fingerprint make the screen offer the fingerprint
        // instead of the PIN pad.
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        LoginActivity login = storedLogin("UseFinger");

        assertEquals(text(login, R.string.AuthHeadFinger), head(login));
        assertFalse(shown(login, R.id.auth_btn_5));
        assertTrue(shown(login, R.id.auth_finger_img_id));
        assertFalse(shown(login, R.id.reg_view_id));

        fingerprint.authenticationFails();
        assertEquals(text(login, R.string.WarningWrongFinger), head(login));
        assertNotNull(login.findViewById(R.id.auth_head_text_id).getAnimation());
        // A failed fingerprint must not start anything, even after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        fingerprint.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        loggedIn(login);
    }
}
