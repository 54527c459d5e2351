/*
 * Runnable bound to MainActivity whose kind selects one UI action. The actions are finishing the
 * activity, opening one of four fragments through navigateTo, popping a stored back-stack entry,
 * swapping the realisation menu icon, going home, or selecting the home tab. Kind 6 does not act
 * itself but posts a kind 9 task to the UI thread.
 */
package app.handlers;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import app.fueling.PrepareFragment;

import app.ui.ScanFragment;

import history.HistoryFragment;

import profile.ProfileFragment;

import by.cysavik.berliocard.MainActivity;
import by.cysavik.berliocard.R;

public final class MainTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                MainActivity mainActivity = activity;
                mainActivity.navigateTo(ScanFragment.class);
                break;
            }
            case 2: {
                MainActivity mainActivity = activity;
                mainActivity.navigateTo(PrepareFragment.class);
                break;
            }
            case 3: {
                MainActivity mainActivity = activity;
                mainActivity.navigateTo(HistoryFragment.class);
                break;
            }
            case 4: {
                MainActivity mainActivity = activity;
                mainActivity.navigateTo(ProfileFragment.class);
                break;
            }
            case 5: {
                // fragmentToPop names the back-stack entry to remove. It is cleared afterwards
                // even when null, so a later run does nothing until it is set again.
                Class<?> toPop = activity.fragmentToPop;
                if (toPop != null) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    fm.getClass();
                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named by
                    // the class name is popped together with every entry above it.
                    fm.popBackStack(toPop.getName(), 1);
                }
                activity.fragmentToPop = null;
                break;
            }
            case 6: {
                MainActivity mainActivity = activity;
                mainActivity.getClass();
                // Posting kind 9 through runOnUiThread moves the icon swap to the UI thread when
                // this task runs elsewhere. On the UI thread it runs at once.
                mainActivity.runOnUiThread(new MainTask(mainActivity, 9));
                break;
            }
            case 7: {
                // Kinds 7 and 9 set the same menu item to two different drawables, realisations
                // and realisations_n.
                Menu menu = activity.bottomNav.getMenu();
                MenuItem item = menu.findItem(R.id.navigation_realisation);
                item.setIcon(R.drawable.realisations);
                break;
            }
            case 8: {
                activity.goHome();
                break;
            }
            case 9: {
                Menu menu = activity.bottomNav.getMenu();
                MenuItem item = menu.findItem(R.id.navigation_realisation);
                item.setIcon(R.drawable.realisations_n);
                break;
            }
            default: {
                // Any kind above 9 selects the home tab through the bottom navigation.
                activity.bottomNav.setSelectedItemId(R.id.navigation_home);
                break;
            }
        }
    }
}
