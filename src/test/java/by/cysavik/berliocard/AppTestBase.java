package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ui.TaskExecutor;
import events.Analytics;
import server.ApiServer;

/** Starts the stand-in server for each test and points the app at it through the api.base setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Written with the leading '+': the same digits without it get the login warning.
     */
    protected static final String PHONE = "+375291112233";
    /** Its hash holds a '+', which a request must send encoded. */
    protected static final String PASSWORD = "secret14";
    /**
     * Indexed by digit, so DIGITS[d] is the key for d.
     */
    protected static final int[] DIGITS = {R.id.auth_btn_0, R.id.auth_btn_1, R.id.auth_btn_2, R.id.auth_btn_3,
            R.id.auth_btn_4, R.id.auth_btn_5, R.id.auth_btn_6, R.id.auth_btn_7, R.id.auth_btn_8, R.id.auth_btn_9};

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The actual address is read back through baseUrl(), not taken from this argument.
        server = ApiServer.start(0);
        // Set before any activity is built, since the app takes its base address from this
        // property.
        System.setProperty("api.base", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        // The worker's queue and the event bus are static, as in one app process: this test's polls and the bus
        // handlers of its screens must not reach into the next test.
        TaskExecutor.taskQueue.clear();
        // Private static field read by name; if Analytics renames it, this throws
        // NoSuchFieldException.
        Field handlers = Analytics.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(null)).clear();
        // Null if no application instance was set during this test.
        if (MainApplication.instance != null) {
            MainApplication.instance.onTerminate();
        }
        // The property is cleared after stopping, so the next test never reaches this server.
        server.stop();
        System.clearProperty("api.base");
    }

    /** Runs the main looper until the condition holds; replies arrive on background threads. */
    protected static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // Gives up after 15 s, checking every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idle first: work posted from background threads only runs once the main looper is
            // drained.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idle so that work posted by the click handler has run before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // False for a missing view too, and for a view hidden itself or under a hidden parent.
        return view != null && view.isShown();
    }

    /** The warning of the newest alert still showing (the code puts it in the title), or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Reads alertTitle rather than the message view because the warning is set as the title.
        TextView warning = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return warning == null ? null : warning.getText().toString();
    }

    /** Closes the newest alert with OK. */
    protected static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so the OK handler's posted work has run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog, checks its message and closes it with OK (checked first: some OKs end the process). */
    protected static void expect(String message) throws InterruptedException {
        await(() -> dialogMessage() != null, "a dialog");
        assertEquals(message, dialogMessage());
        pressOk();
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether all ten keys of the PIN pad show whole in the window. */
    protected static boolean keysWhole(Activity activity) {
        Rect shown = new Rect();
        for (int id : DIGITS) {
            View key = activity.findViewById(id);
            // A key cut off by the window has a visible rect smaller than its own size.
            if (!key.isShown() || !key.getGlobalVisibleRect(shown) || shown.height() != key.getHeight() || shown.width() != key.getWidth()) {
                return false;
            }
        }
        return true;
    }

    /** The PIN pad's heading. */
    protected static String head(Activity activity) {
        return textOf(activity, R.id.auth_head_text_id);
    }

    protected static Fragment screen(MainActivity main) {
        // The screen currently shown in the main container.
        return main.getSupportFragmentManager().findFragmentById(R.id.id_main_fragment);
    }

    protected static String text(Activity activity, int resId) {
        return activity.getString(resId);
    }

    /** Logs in through the login screen's own fields and button; returns the started MainActivity intent. */
    protected Intent logIn(LoginActivity login, String phone, String password) throws InterruptedException {
        type(login, R.id.login_phone_id, phone);
        type(login, R.id.login_pass_id, password);
        click(login, R.id.loginButton);
        Intent[] started = new Intent[1];
        // One-element array because the lambda cannot assign a local variable.
        await(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null, "MainActivity to start");
        return started[0];
    }

    /** A registered user logged in through the login screen, then MainActivity started from its intent. */
    protected MainActivity loggedInMain() throws InterruptedException {
        // Registered first; an unknown phone ends with the not-exists warning instead.
        server.register(PHONE, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = logIn(login, PHONE, PASSWORD);
        // Built from the login's intent so MainActivity gets the extras the login put in it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
