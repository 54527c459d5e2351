/*
 * Checks that a freshly built LoginActivity shows the phone and password fields, the registration
 * link and the version text, which is the VersionPreambule string followed by 1.0.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void loginScreenShowsFieldsRegistrationLinkAndVersion() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(shown(login, R.id.login_phone_id));
        assertTrue(shown(login, R.id.login_pass_id));
        assertTrue(shown(login, R.id.reg_view_id));
        assertEquals(text(login, R.string.VersionPreambule) + "1.0",
                ((TextView) login.findViewById(R.id.version_text_id)).getText().toString());
    }
}
