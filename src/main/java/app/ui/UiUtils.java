package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import by.cysavik.berliocard.R;

import app.compat.ActionCallback;

import java.util.concurrent.LinkedBlockingQueue;

import androidx.constraintlayout.widget.ConstraintSet;

public abstract class UiUtils {

    // Activities that currently show an alert
    public static final LinkedBlockingQueue<Activity> activityQueue = new LinkedBlockingQueue<>();

    /**
     * Pops the top back stack entry, commits an empty transaction and hides the soft keyboard.
     */
    public static void popAllAndHideKeyboard(final FragmentActivity activity) {
        // This loop runs exactly once and pops a single back stack entry.
        for (int i = 1; i > 0; i--) {
            FragmentManager fm = activity.getSupportFragmentManager();
            fm.popBackStack();
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // fade transition
        transaction.setTransition(4099);
        transaction.commit();

        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a new unattached view is used, so the call does not fail on null.
        if (view == null) view = new View(activity);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Replaces the fragment in the view and records the transaction on the back stack with no
     * name.
     */
    public static void replaceFragment(FragmentActivity activity, int viewId, Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(4099);
        transaction.replace(viewId, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Instantiates the fragment class and puts it into the view; optionally adds it to the back stack
     */
    public static void addFragment(FragmentActivity activity, int viewId, Class fragmentClass, boolean back) {
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(4099);
            // The fragment class needs an accessible no-argument constructor; otherwise the
            // exception is only printed and nothing is added.
            transaction.replace(viewId, (Fragment)fragmentClass.newInstance(), null);
            // The back stack entry is named after the class, so it can later be popped by that
            // name.
            if (back) transaction.addToBackStack(fragmentClass.getName());
            transaction.commit();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public static void showAlert(int res, final int title, final Activity act) {
        if (act != null) enqueueDialog(res, act, null, act.getResources().getString(title));
    }

    /**
     * Show alert with callback after OK
     */
    public static void showAlertWithCallback(int res, final int title, final Activity act, final Runnable callback) {
        if (act != null) enqueueDialog(res, act, callback, act.getResources().getString(title));
    }

    /**
     * Shows the alert unless the activity already shows one
     */
    public static void enqueueDialog(final int res, final Activity act, final Runnable callback, final String title) {
        if (act != null) {
            synchronized (activityQueue) {
                if (!activityQueue.contains(act)) {
                    activityQueue.add(act);
                    act.runOnUiThread(new ShowDialogTask(res, act, callback, title));
                }
            }
        }
    }

    /**
     * Dims the layout's children and shows a centered progress bar
     */
    public static ProgressBar showProgress(FragmentActivity act, View rootView, ProgressBar bar) {
        ConstraintLayout layout = (ConstraintLayout)rootView;

        // dim the child views and disable clicks
        for (int ix = 0, n = layout.getChildCount(); ix < n; ix++) {
            View child = layout.getChildAt(ix);
            child.setAlpha(0.5f);
            // Only views with click listeners are disabled, and nothing here makes them clickable
            // again.
            if (child.hasOnClickListeners()) child.setClickable(false);
        }

        if (bar == null) {
            bar = new ProgressBar(act, null, android.R.attr.progressBarStyleLarge);

            ConstraintSet set = new ConstraintSet();


            // create new view; constraint layout mandates an ID
            bar.setId(View.generateViewId());

            // add it to the constraint layout
            layout.addView(bar, 0);

            // center it
            set.clone(layout);
            // The four connections tie the bar to the layout's sides on every edge, which centers
            // it.
            set.connect(bar.getId(), 3, layout.getId(), 3);
            set.connect(bar.getId(), 4, layout.getId(), 4);
            set.connect(bar.getId(), 1, layout.getId(), 1);
            set.connect(bar.getId(), 2, layout.getId(), 2);
            set.applyTo(layout);
            layout.setConstraintSet(null);
            layout.requestLayout();


            bar.getIndeterminateDrawable().setColorFilter(rootView.getResources().getColor(R.color.colorLime), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            bar.setVisibility(View.VISIBLE);
            bar.setAlpha(1f);
        }
        // Callers should keep the returned bar and pass it back, so later calls show it again
        // instead of adding another.
        return bar;
    }

    public static void setButtonListener(int buttonId, View rootView, ItemClickListener listener) {
        Button btn = rootView.findViewById(buttonId);
        btn.setOnClickListener(new IdClickListener(listener, buttonId));
    }

    /**
     * Hides the progress bar on the UI thread
     */
    public static void hideProgress(final ProgressBar progressBar, final View root, final Activity act) {
        // Nothing happens when the bar or the activity is null.
        if (progressBar != null && act != null) act.runOnUiThread(new ActionCallback(root, View.GONE, progressBar));
    }

    /**
     * Pops the whole back stack down to the home screen, which was added without an entry, and checks
     * the home item.
     */
    public static void resetToHome(by.cysavik.berliocard.MainActivity activity) {
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.currentFragment = home.HomeFragment.class;
        activity.lastFragment = null;
        activity.bottomNav.getMenu().findItem(R.id.navigation_home).setChecked(true);
    }
}
