/*
 * Tests the bottom navigation on the main screen. Each tab must show its fragment, and Back from
 * another tab must return home and check the home item again. Clearing FuelingState's grade info
 * first keeps card data left by an earlier test out of the scan button's behaviour.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;

import org.junit.Test;

import app.auth.SettingsFragment;
import app.dispatch.FuelingState;
import home.HomeFragment;
import realisation.RealisationFragment;

public class MainScreenTest extends AppTestBase {

    @Test
    public void bottomBarSwitchesScreensAndBackReturnsHome() throws Exception {
        FuelingState.setGradeInfo(null);
        MainActivity main = loggedInMain();
        assertSame(HomeFragment.class, screen(main).getClass());
        // This user has no card, so the scan button has nothing to pay with and the home screen stays.
        click(main, R.id.home_scan_button_id);
        assertSame(HomeFragment.class, screen(main).getClass());

        click(main, R.id.navigation_realisation);
        assertSame(RealisationFragment.class, screen(main).getClass());
        click(main, R.id.navigation_settings);
        assertSame(SettingsFragment.class, screen(main).getClass());
        click(main, R.id.navigation_home);
        assertSame(HomeFragment.class, screen(main).getClass());

        // Two tab switches in a row, and Back must still land on home rather than on the previous
        // tab.
        click(main, R.id.navigation_settings);
        click(main, R.id.navigation_realisation);
        MenuItem home = main.bottomNav.getMenu().findItem(R.id.navigation_home);
        assertFalse(home.isChecked());
        main.onBackPressed();
        // Runs the posted fragment change before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(HomeFragment.class, screen(main).getClass());
        assertTrue(home.isChecked());
    }
}
