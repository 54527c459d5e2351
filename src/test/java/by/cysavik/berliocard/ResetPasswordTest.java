/*
 * Tests the password-reset screen, opened from the login screen and from settings. The flow is a
 * request with the phone and new password, then the SMS code typed into the same password field,
 * then a login with the new password. open finds the link or button by its shown text, clicks it
 * and builds the activity from the intent that the click started. Opened from settings, the screen
 * must prefill the logged-in phone and lock that field.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.ui.UiUtils;
import by.cysavik.berliocard.ui.main.Activity.ResetPassword;

public class ResetPasswordTest extends AppTestBase {
    /** Its hash holds a '+' too. */
    private static final String NEW = "newpass3";

    @Test
    public void resetsFromLoginScreen() throws Exception {
        server.register(PHONE, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ResetPassword reset = open(login, R.string.ButtonForgotPassword);
        request(reset, PHONE, NEW, NEW);
        // After the request the screen switches to code entry: the heading changes and the
        // confirmation field hides, so the code goes into reset_pass_id.
        await(() -> shown(reset, R.id.confirm_reset_password_button_id), "the SMS code entry");
        assertEquals(text(reset, R.string.TopMessageSMSCode), ((TextView) reset.findViewById(R.id.lab_head_reset_pass)).getText().toString());
        assertFalse(shown(reset, R.id.reset_pass_id_conf));
        type(reset, R.id.reset_pass_id, server.smsCode(PHONE));
        click(reset, R.id.confirm_reset_password_button_id);
        expect(text(reset, R.string.PasswordSuccesfullyChangred));
        assertTrue(reset.isFinishing());
        // An alert that comes too late for the finishing screen is dropped and lets the screen go.
        UiUtils.enqueueDialog(R.string.Warning, reset, null, "late");
        shadowOf(Looper.getMainLooper()).idle();
        // The finishing screen must have left UiUtils.activityQueue once the looper has run.
        assertFalse(UiUtils.activityQueue.contains(reset));
        // The login screen opened earlier must now accept NEW for this phone.
        assertEquals(MainActivity.class.getName(), logIn(login, PHONE, NEW).getComponent().getClassName());
    }

    @Test
    public void resetsFromSettingsWithPhoneFilledAndLogsIn() throws Exception {
        MainActivity main = loggedInMain();
        click(main, R.id.navigation_settings);
        ResetPassword reset = open(main, R.string.ButtonChangePassword);
        EditText phone = reset.findViewById(R.id.reset_phone_id);
        assertEquals(PHONE, phone.getText().toString());
        // The phone is taken from the logged-in session and cannot be edited.
        assertFalse(phone.isFocusable());
        request(reset, PHONE, NEW, NEW);
        await(() -> shown(reset, R.id.confirm_reset_password_button_id), "the SMS code entry");
        type(reset, R.id.reset_pass_id, server.smsCode(PHONE));
        click(reset, R.id.confirm_reset_password_button_id);
        // This dialog follows only a login with the new password that the server accepted.
        expect(text(reset, R.string.PasswordSuccesfullyChangred));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void fieldWarningsAndWrongCode() throws Exception {
        server.register(PHONE, PASSWORD);
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        // Each request breaks one check: a short phone, a phone with no plus, a five-character
        // password, a mismatched confirmation.
        request(reset, "+375", NEW, NEW);
        expect(text(reset, R.string.ShortPhoneError));
        request(reset, "375291112233", NEW, NEW);
        expect(text(reset, R.string.PhoneFormatError));
        request(reset, PHONE, "12345", "12345");
        expect(text(reset, R.string.ShortPassError));
        request(reset, PHONE, NEW, NEW + "x");
        expect(text(reset, R.string.PassNotEqError));

        request(reset, PHONE, NEW, NEW);
        await(() -> shown(reset, R.id.confirm_reset_password_button_id), "the SMS code entry");
        type(reset, R.id.reset_pass_id, server.smsCode(PHONE) + "9");
        click(reset, R.id.confirm_reset_password_button_id);
        // Unlike the field warnings, this message is a literal rather than a string resource.
        expect("Неверный SMS-код");
    }

    /** Clicks the view showing the text (the link and the button have no id) and starts the activity it opens. */
    private static ResetPassword open(Activity from, int textRes) {
        ArrayList<View> views = new ArrayList<>();
        from.getWindow().getDecorView().findViewsWithText(views, text(from, textRes), View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is clicked, so the text must pick out a single view.
        views.get(0).performClick();
        // The screen is built from the intent the click started, so it gets whatever the caller
        // put into that intent.
        return Robolectric.buildActivity(ResetPassword.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void request(ResetPassword reset, String phone, String password, String again) {
        // All three fields are typed each time, so every call replaces the text of the previous
        // request.
        type(reset, R.id.reset_phone_id, phone);
        type(reset, R.id.reset_pass_id, password);
        type(reset, R.id.reset_pass_id_conf, again);
        click(reset, R.id.reset_password_button_id);
    }
}
