/*
 * Tests MainActivity's settings tab: each test logs in, opens the tab, clicks its check boxes and
 * checks both the boxes and the values kept in TokenStore under PIN, UsePin, UseFinger and Wave.
 * The PIN test types codes on the digit pad and then builds a LoginActivity to see that login
 * offers the pad. The other test saves the password, fakes fingerprint hardware and stored PIN
 * settings, and shows that clearing the saved password also turns PIN and fingerprint login off.
 * It then opens the password reset screen with the phone.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;

import auth.token.TokenStore;
import by.cysavik.berliocard.ui.main.Activity.ResetPassword;

/** The settings screen, reached through the bottom bar after logging in. */
public class SettingsTest extends AppTestBase {

    /**
     * Both tests start here, so each begins logged in with the settings tab open.
     */
    private MainActivity settings() throws InterruptedException {
        MainActivity main = loggedInMain();
        click(main, R.id.navigation_settings);
        return main;
    }

    private static boolean checked(MainActivity main, int id) {
        return ((CheckBox) main.findViewById(id)).isChecked();
    }

    /**
     * Reads the stored value through a new TokenStore on the application context, so the asserts
     * see what was saved rather than what the screen shows; cleared values read back as an empty
     * string.
     */
    private static String token(Context context, String name) {
        return new TokenStore(context.getApplicationContext(), name).readToken();
    }

    /**
     * Maps each character to its digit button by subtracting '0', so '7' - '0' = 7 clicks
     * DIGITS[7]; the string must hold only the digits 0 to 9.
     */
    private static void pin(MainActivity main, String digits) {
        for (char c : digits.toCharArray()) {
            click(main, DIGITS[c - '0']);
        }
    }

    @Test
    public void usePinAsksThePinTwiceAndStoresIt() throws InterruptedException {
        MainActivity main = settings();
        assertFalse(checked(main, R.id.checkbox_use_pin_id));

        // Ticking the box opens the PIN pad: the header asks for the PIN, and the save-password
        // box is hidden while the pad is up.
        click(main, R.id.checkbox_use_pin_id);
        assertEquals(text(main, R.string.AuthHeadPin), head(main));
        assertFalse(shown(main, R.id.save_pass_check_id));
        pin(main, "1234");
        assertEquals(text(main, R.string.PleaseRepeatPinCodeText), head(main));
        // A repeat that differs (4321 after 1234) is refused: the header asks to start again,
        // keysWhole still holds and no PIN is stored.
        pin(main, "4321");
        assertEquals(text(main, R.string.PinCodeNotEqPleaseEnterAgainText), head(main));
        assertTrue(keysWhole(main));
        assertEquals("", token(main, "PIN"));
        // After a mismatch the pad starts over from the first entry, so 2580 is typed twice.
        pin(main, "2580");
        assertEquals(text(main, R.string.PleaseRepeatPinCodeText), head(main));
        pin(main, "2580");

        // A matching pair stores the PIN and the flag as the strings "2580" and "True".
        assertEquals("2580", token(main, "PIN"));
        assertEquals("True", token(main, "UsePin"));
        assertTrue(checked(main, R.id.checkbox_use_pin_id));
        // quick login needs the password: settings keeps it as soon as PIN login is on
        assertTrue(checked(main, R.id.save_pass_check_id));
        assertEquals(PASSWORD, token(main, "Wave"));

        // A fresh LoginActivity now shows the PIN pad's button 5, because UsePin is stored as
        // "True".
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(shown(login.get(), R.id.auth_btn_5));
        login.pause().stop().destroy(); // stops the PIN pad's periodic check

        // Unticking writes "False" and clears the stored PIN to an empty string.
        click(main, R.id.checkbox_use_pin_id);
        assertEquals("False", token(main, "UsePin"));
        assertEquals("", token(main, "PIN"));
    }

    @Test
    public void savePasswordFingerprintForgetAndResetPassword() throws InterruptedException {
        MainActivity main = settings();
        assertFalse(checked(main, R.id.save_pass_check_id));
        assertFalse(shown(main, R.id.checkbox_use_finger_id));

        click(main, R.id.save_pass_check_id);
        assertEquals(PASSWORD, token(main, "Wave"));

        // Robolectric's shadow fakes fingerprint hardware, and PIN login is written straight to
        // TokenStore; the test then leaves and reopens the settings tab so the screen reads these
        // values again and shows the fingerprint box.
        ShadowFingerprintManager fingerprint = Shadow.extract(main.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        TokenStore.storeToken(main, "UsePin", "True");
        TokenStore.storeToken(main, "PIN", "1234");
        click(main, R.id.navigation_home);
        click(main, R.id.navigation_settings);
        assertTrue(checked(main, R.id.save_pass_check_id));
        assertTrue(checked(main, R.id.checkbox_use_pin_id));
        assertTrue(shown(main, R.id.checkbox_use_finger_id));
        click(main, R.id.checkbox_use_finger_id);
        assertEquals("True", token(main, "UseFinger"));

        // Unticking save-password clears Wave and cascades: fingerprint and PIN login are switched
        // off, and the PIN is emptied.
        click(main, R.id.save_pass_check_id);
        assertEquals("", token(main, "Wave"));
        assertEquals("False", token(main, "UseFinger"));
        assertEquals("False", token(main, "UsePin"));
        assertEquals("", token(main, "PIN"));
        assertFalse(checked(main, R.id.checkbox_use_pin_id));
        assertFalse(checked(main, R.id.checkbox_use_finger_id));
        // A new LoginActivity then shows the password field empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(shown(login, R.id.login_pass_id));
        assertEquals("", ((TextView) login.findViewById(R.id.login_pass_id)).getText().toString());

        // The change-password button is found by its label text and the first match is clicked; it
        // must start ResetPassword with PHONE in the Phone extra.
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text(main, R.string.ButtonChangePassword),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent reset = shadowOf(main).getNextStartedActivity();
        assertEquals(ResetPassword.class.getName(), reset.getComponent().getClassName());
        assertEquals(PHONE, reset.getStringExtra("Phone"));
    }
}
