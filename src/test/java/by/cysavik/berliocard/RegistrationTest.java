/*
 * Tests registration from the login screen: the form's field checks, a wrong SMS code, a server
 * gone before the code is confirmed, and a full signup followed by a password login. register
 * fills the form and presses the button, and the tests then wait for the SMS form or expect a
 * dialog. The code is read from the test server, and a wrong one is made by appending a digit to
 * it.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTestBase {

    @Test
    public void registersWithSmsCodeAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.reg_view_id);
        register(login, PHONE, PASSWORD, PASSWORD, true);
        await(() -> shown(login, R.id.sms_edit_id), "the SMS code form");
        type(login, R.id.sms_edit_id, server.smsCode(PHONE));
        click(login, R.id.finish_reg_button_id);
        // After success the screen is back on the login form with the registration link shown
        // again.
        expect(text(login, R.string.RegDone));
        assertTrue(shown(login, R.id.login_phone_id));
        assertTrue(shown(login, R.id.reg_view_id));
        // The new account must log in with the same phone and password.
        assertEquals(MainActivity.class.getName(), logIn(login, PHONE, PASSWORD).getComponent().getClassName());
    }

    @Test
    public void warningsAndWrongCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.reg_view_id);
        // Each call breaks one rule in turn: a short phone, a five-character password, a
        // mismatched confirmation, an unticked policy box.
        register(login, "+37", PASSWORD, PASSWORD, true);
        expect(text(login, R.string.WarningLogin));
        register(login, PHONE, "12345", "12345", true);
        expect(text(login, R.string.WarningPass));
        register(login, PHONE, PASSWORD, PASSWORD + "x", true);
        expect(text(login, R.string.WarningPassNotEq));
        register(login, PHONE, PASSWORD, PASSWORD, false);
        expect(text(login, R.string.WarningPolicy));

        register(login, PHONE, PASSWORD, PASSWORD, true);
        await(() -> shown(login, R.id.sms_edit_id), "the SMS code form");
        // Appending a digit makes the code wrong whatever the server chose.
        type(login, R.id.sms_edit_id, server.smsCode(PHONE) + "9");
        click(login, R.id.finish_reg_button_id);
        expect(text(login, R.string.RegFail));

        // No answer at all fails the registration too.
        click(login, R.id.reg_view_id);
        register(login, PHONE, PASSWORD, PASSWORD, true);
        await(() -> shown(login, R.id.sms_edit_id), "the SMS code form");
        String code = server.smsCode(PHONE);
        // Stopping the server after the code has been issued leaves the confirmation request
        // unanswered.
        server.stop();
        type(login, R.id.sms_edit_id, code);
        click(login, R.id.finish_reg_button_id);
        expect(text(login, R.string.RegFail));
    }

    private static void register(LoginActivity login, String phone, String password, String again, boolean policy) {
        type(login, R.id.reg_phone_id, phone);
        type(login, R.id.reg_pass_id, password);
        type(login, R.id.reg_pass_conf, again);
        ((CheckBox) login.findViewById(R.id.reg_policy_conf)).setChecked(policy);
        click(login, R.id.regButton_id);
    }
}
