/*
 * Tests the password login form against the test server: a successful login, the local field
 * checks, wrong credentials and an unreachable server. Each case goes through attempt, which waits
 * for a dialog, reads its message and closes it, so the next attempt starts with no dialog open.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.ServerSocket;

public class LoginTest extends AppTestBase {

    @Test
    public void logInOpensMain() throws Exception {
        MainActivity main = loggedInMain();
        assertTrue(shown(main, R.id.bottom_nav_id));
    }

    @Test
    public void fieldWarnings() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first input breaks both fields and the others break one each: a phone without its
        // plus sign, then a five-character password.
        assertEquals(text(login, R.string.WarningPassLogin), attempt(login, "+375", "12345"));
        assertEquals(text(login, R.string.WarningLogin), attempt(login, "375291112233", PASSWORD));
        assertEquals(text(login, R.string.WarningPass), attempt(login, PHONE, "12345"));
    }

    @Test
    public void wrongPasswordAndUnknownUser() throws Exception {
        server.register(PHONE, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(text(login, R.string.WarningWrongPass), attempt(login, PHONE, "wrong77"));
        assertEquals(text(login, R.string.WarningLoginNotExists), attempt(login, "+375440000000", PASSWORD));
    }

    @Test
    public void noServerShowsNetworkWarningAndDropsProgress() throws Exception {
        // Port 0 binds a free loopback port, and closing it at once leaves a port with no
        // listener, so requests to api.base fail to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.base", "http://127.0.0.1:" + closed.getLocalPort());
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(text(login, R.string.WarningServerNotAsk), attempt(login, PHONE, PASSWORD));
        // After the failure the progress bar must be hidden again.
        assertFalse(login.progressBar.isShown());
    }

    /** Types into the login form, presses the button and returns the dialog's message after closing it with OK. */
    private static String attempt(LoginActivity login, String phone, String password) throws InterruptedException {
        type(login, R.id.login_phone_id, phone);
        type(login, R.id.login_pass_id, password);
        click(login, R.id.loginButton);
        await(() -> dialogMessage() != null, "a dialog");
        String message = dialogMessage();
        pressOk();
        return message;
    }
}
