/*
 * Runs the main screen, which shows one fragment at a time in id_main_fragment and is driven by a
 * bottom navigation bar. onCreate sets the secure window flag, installs a custom action bar view,
 * wires NavigationListener and shows the Home fragment. currentFragment and lastFragment are
 * shared state. showFragment and onBackPressed set currentFragment, while navigateTo uses
 * lastFragment to pop the previous entry before adding the next one. onResume registers eight
 * MainTask handlers with Analytics under event names, and onPause removes them. The checkbox
 * handlers store or clear the UseFinger and UsePin tokens that LoginActivity reads, or only log
 * events.
 */
package by.cysavik.berliocard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import app.auth.AuthFragment;

import by.cysavik.berliocard.ui.main.Activity.ResetPassword;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.db.DataStore;

import events.Analytics;

import app.handlers.MainTask;

import home.HomeFragment;

import java.util.Objects;

import navigation.NavigationListener;

import net.Navigator;

import support.ResourcesHelper;

import auth.token.TokenStore;

import app.ui.UiUtils;

public class MainActivity
        extends AppCompatActivity
        implements Navigator {

    public DataStore logger;
    public BottomNavigationView bottomNav;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Class most recently shown by showFragment, or set to HomeFragment by onBackPressed;
     * navigateTo does not change it.
     */
    public Class<?> currentFragment;
    /**
     * Class last added by navigateTo; its name is used as the back-stack entry to pop before the
     * next navigation.
     */
    public Class<?> lastFragment = null;
    public Class<?> fragmentToPop;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate((Bundle) null);

        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        this.setContentView(R.layout.main_activity);

        this.logger = new DataStore("MainActivity");

        // Any failure while customizing the action bar, including a missing bar from
        // requireNonNull, is printed and skipped, so the screen still gets its navigation and Home
        // fragment.
        try {
            ActionBar actionBar = this.getSupportActionBar();
            Objects.requireNonNull(actionBar);

            actionBar.setDisplayOptions(16);

            this.getSupportActionBar().setBackgroundDrawable(
                    ResourcesHelper.getDrawable(this.getResources(),
                            R.drawable.action_bar_color,
                            (Resources.Theme) null));

            ActionBar barForView = this.getSupportActionBar();

            Context themedContext = barForView.getThemedContext();
            LayoutInflater inflater = LayoutInflater.from(themedContext);
            // The parent is passed only for layout parameters and attaching is false, because
            // setCustomView attaches the view itself.
            View customView = inflater.inflate(R.layout.action_bar, (android.view.ViewGroup) this.findViewById(R.id.action_bar), false);


            barForView.setCustomView(customView);

            this.getSupportActionBar().setElevation(4.0f);

        } catch (Exception e) {

            e.printStackTrace();
        }

        this.bottomNav = this.findViewById(R.id.bottom_nav_id);
        // Home is selected before the listener is set, so this selection never reaches
        // NavigationListener.
        this.bottomNav.setSelectedItemId(R.id.navigation_home);
        this.bottomNav.setOnItemSelectedListener(
                new NavigationListener(this));

        // On creation no Home-tagged fragment exists yet, so showHome commits one.
        this.showHome(this.getSupportFragmentManager());
    }

    public final void navigateTo(Class<?> cls) {

        // MainTask 10 is posted only when the tracked fragment is not Home; since navigateTo never
        // updates currentFragment, this reflects the last showFragment or back press.
        if (!Objects.equals(this.currentFragment, HomeFragment.class)) {
            this.runOnUiThread(
                    new MainTask(this, 10));
        }

        // On the first navigateTo nothing is popped; after that, the entry named after the
        // previous navigation target is popped before the new one is added.
        if (this.lastFragment != null) {

            FragmentManager fragmentManager =
                    this.getSupportFragmentManager();

            String name = this.lastFragment.getName();
            fragmentManager.popBackStack(
                    name, 1);
        }

        UiUtils.addFragment(this,
                R.id.id_main_fragment,
                cls,
                true);

        this.lastFragment = cls;
    }

    /**
     * Uses tag "Home", adds no back-stack entry and pops nothing; it returns false when a
     * Home-tagged fragment is already attached.
     */
    public final boolean showHome(FragmentManager manager) {

        return this.showFragment(manager, "Home", HomeFragment.class, false, false);
    }

    public final boolean showFragment(FragmentManager manager, String name, Class<?> cls, boolean toBacStack, boolean emptyBackStack) {

        // Recorded even when the tagged fragment already exists and nothing is committed.
        this.currentFragment = cls;
        Fragment fragment = manager.findFragmentByTag(name);
        if (fragment == null) {
            try {

                // popBackStack() removes only the top entry, not the whole stack.
                if (emptyBackStack) {


                    manager.popBackStack();
                }

                FragmentTransaction transaction = manager.beginTransaction();

                transaction.setTransition(4099);
                // Reflection needs cls to have an accessible no-argument constructor; failures of
                // that kind are printed below.
                fragment = (Fragment) cls.newInstance();
                transaction.replace(R.id.id_main_fragment, fragment, name);

                if (toBacStack) {
                    // Entries are added without a name, so they cannot be targeted by the named
                    // pop in navigateTo.
                    transaction.addToBackStack((String) null);
                }

                transaction.commit();
                return true;
            } catch (IllegalAccessException | InstantiationException e) {

                e.printStackTrace();
            }

            return true;
        } else {

            return false;
        }
    }

    public void resetPasswordSettings(View view) {

        Intent intent = new Intent(this, ResetPassword.class);
        TokenStore form = new TokenStore(this.getApplicationContext(), "Form");
        // The stored Form token is passed to ResetPassword as the "Phone" extra.
        intent.putExtra("Phone", form.readToken());
        this.startActivity(intent);
    }

    public void usePin(View view) {

        CheckBox checkBox = (CheckBox) view;

        // Turning the box on is undone at once and AuthFragment(2) takes over the main container.
        // Turning it off stores UsePin as "False" and sets PIN to the empty string.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            AuthFragment authFragment = new AuthFragment(2);
            UiUtils.replaceFragment(this, R.id.id_main_fragment, authFragment);
        } else {
            TokenStore.storeToken(this, "UsePin", "False");
            TokenStore.storeToken(this, "PIN", "");
        }
    }

    @Override
    public final void onBackPressed() {

        super.onBackPressed();

        // After the base class handles back, the screen is treated as Home again, and the Home
        // item is checked so the bar matches.
        if (!Objects.equals(this.currentFragment, HomeFragment.class)) {
            this.currentFragment = HomeFragment.class;
            Menu menu = this.bottomNav.getMenu();
            MenuItem homeButton = menu.findItem(R.id.navigation_home);

            homeButton.setChecked(true);
        }
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    @Override
    public final void onPause() {

        super.onPause();

        Analytics.unregister(this);
    }

    @Override
    public final void onResume() {

        super.onResume();

        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(4098);

        // Each event name gets its own MainTask code from 1 to 8, and navigateTo uses 10. All of
        // them are registered on resume and removed in onPause, so they are live only while this
        // screen is in front.
        Analytics.register(new MainTask(this, 1), "OpenQR", this);
        Analytics.register(new MainTask(this, 2), "OpenPrepare", this);
        Analytics.register(new MainTask(this, 3), "OpenWait", this);
        Analytics.register(new MainTask(this, 4), "OpenFinish", this);
        Analytics.register(new MainTask(this, 5), "Confirmed", this);
        Analytics.register(new MainTask(this, 6), "NewRealisation", this);
        Analytics.register(new MainTask(this, 7), "RealisationViwed", this);
        Analytics.register(new MainTask(this, 8), "ClickHome", this);
    }

    /**
     * Falls back to UiUtils.resetToHome only when showHome finds a Home fragment already attached
     * and commits nothing.
     */
    public final void goHome() {

        if (!this.showHome(this.getSupportFragmentManager())) {
            UiUtils.resetToHome(this);
        }
    }

    public void savePassword(View view) {

        CheckBox checkBox = (CheckBox) view;

        // Only an event is logged here; nothing is stored for this checkbox.
        String eventName = checkBox.isChecked() ? "SavePassword" : "DeletePassword";

        Analytics.logEvent(eventName);
    }

    public void useFinger(View view) {

        CheckBox checkBox = (CheckBox) view;

        // The "True"/"False" strings stored here are what LoginActivity compares through
        // TokenStore.matchesToken.
        if (checkBox.isChecked()) {
            TokenStore.storeToken(this, "UseFinger", "True");
            Analytics.logEvent("SavePassword");
        } else {
            TokenStore.storeToken(this, "UseFinger", "False");
        }
    }
}
