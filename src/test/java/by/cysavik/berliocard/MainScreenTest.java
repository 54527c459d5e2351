package by.cysavik.berliocard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MenuItem;

import org.junit.Test;

import app.auth.SettingsFragment;
import events.Analytics;
import home.HomeFragment;
import realisation.RealisationFragment;

public class MainScreenTest extends AppTestBase {

    private static boolean icon(MainActivity main, int resId) {
        Drawable shown = main.bottomNav.getMenu().findItem(R.id.navigation_realisation).getIcon();
        return ((BitmapDrawable) shown).getBitmap().sameAs(((BitmapDrawable) main.getDrawable(resId)).getBitmap());
    }

    @Test
    public void bottomBarSwitchesScreensAndBackReturnsHome() throws Exception {
        MainActivity main = loggedInMain();
        assertSame(HomeFragment.class, screen(main).getClass());

        click(main, R.id.navigation_realisation);
        assertSame(RealisationFragment.class, screen(main).getClass());
        click(main, R.id.navigation_settings);
        assertSame(SettingsFragment.class, screen(main).getClass());
        click(main, R.id.navigation_home);
        assertSame(HomeFragment.class, screen(main).getClass());

        click(main, R.id.navigation_settings);
        click(main, R.id.navigation_realisation);
        MenuItem home = main.bottomNav.getMenu().findItem(R.id.navigation_home);
        assertFalse(home.isChecked());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(HomeFragment.class, screen(main).getClass());
        assertTrue(home.isChecked());
    }

    @Test
    public void newRealisationMarksHistoryItemUntilHistoryOpens() throws Exception {
        MainActivity main = loggedInMain();
        assertTrue(icon(main, R.drawable.realisations));
        assertFalse(icon(main, R.drawable.realisations_n));

        Analytics.logEvent("NewRealisation");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(icon(main, R.drawable.realisations_n));

        click(main, R.id.navigation_realisation);
        assertTrue(icon(main, R.drawable.realisations));
    }
}
