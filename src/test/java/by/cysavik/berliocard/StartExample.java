package by.cysavik.berliocard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the stand-in server on this machine, the app pointed at it through api.base, the
 * launcher activity (LoginActivity) run in Robolectric, and a PNG of its screen written under target/.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    public static void main(String[] args) {
        // Exits with 0 only when the run succeeded, so the start command can report failure.
        System.exit(JUnitCore.runClasses(StartExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl() then carries.
        ApiServer server = ApiServer.start(0);
        // Set before the activity is built, so the app starts against this server.
        System.setProperty("api.base", server.baseUrl());
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
            // Runs work the start posted before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The view must be laid out by now, because a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/login-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Server at " + server.baseUrl() + "; login screen written to " + png);
        } finally {
            // The server stops even when rendering fails.
            server.stop();
        }
    }
}
