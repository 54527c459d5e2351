/*
 * Implements several unrelated callbacks in one class and chooses behavior by kind and by the
 * object held in target. It covers QR scan results, window insets, swipe dismissal, Reed-Solomon
 * correction, side-sheet offsets, bottom-navigation selection, route removal and preview failure.
 * Each method casts target to the single type it needs, so an instance only works for the methods
 * that match the target it was built with; any other call throws ClassCastException. Only
 * onScanned switches on kind; every other method ignores it. The two menu-change callbacks do
 * nothing.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import app.auth.SettingsFragment;
import app.db.DataStore;
import app.db.PumpInfo;

import navigation.NavigationListener;

import by.cysavik.berliocard.MainActivity;
import by.cysavik.berliocard.R;

import callbacks.Callback;

import checks.Checks;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.RelativePadding;
import com.google.android.material.sidesheet.SideSheetBehavior;

import compat.InsetsListener;

import core.Route;

import defaults.Defaults;

import home.HomeFragment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import menu.MenuCallback;
import menu.MenuModel;

import navigation.ItemSelectedListener;
import navigation.NavigationBar;

import pool.ConnectionPool;

import realisation.RealisationFragment;

import reedsolomon.DecodeException;
import reedsolomon.GaloisField;

import runner.TaskRunner;

import scanner.PreviewController;
import scanner.ScanCallback;
import scanner.ScanController;
import scanner.ScanResult;

import signal.Signal;

import swipe.DismissCommand;

import viewcompat.Insets;

public final class ActionHandler implements ScanCallback, InsetsListener, DismissCommand, Callback, MenuCallback {
    /**
     * Picks the branch in onScanned: 0 handles the result in a ScanFragment, and every other value
     * handles it through a ScanController.
     */
    public int kind;
    /**
     * Set by the constructors, and cast by each method to the one type that method expects.
     */
    public Object target;

    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 15 builds a ConnectionPool with minute units, kind 16 builds an empty LinkedHashSet for
     * removeRoute, and every other kind gets Defaults.EMPTY as target.
     */
    public ActionHandler(int kind) {
        this.kind = kind;
        if (kind != 15) {
            if (kind != 16) {
                this.target = Defaults.EMPTY;
                return;
            } else {
                this.target = new LinkedHashSet();
                return;
            }
        }
        Checks.checkNotNull(TimeUnit.MINUTES, "timeUnit");
        this.target = new ConnectionPool(TaskRunner.INSTANCE, TimeUnit.MINUTES);
    }

    /**
     * Configures the behavior instead of storing it: both alpha distances are clamped into 0..1,
     * and the swipe direction is set to 0. Here 0.1 and 0.6 pass through unchanged. target is left
     * null.
     */
    public ActionHandler(SwipeDismissBehavior behavior) {
        this.kind = 9;
        behavior.alphaStartSwipeDistance = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        behavior.alphaEndSwipeDistance = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        behavior.swipeDirection = 0;
    }

    public ActionHandler(MaterialButtonToggleGroup group) {
        this(3, group);
    }

    public ActionHandler(SideSheetBehavior behavior) {
        this.kind = 8;
        this.target = behavior;
    }

    public ActionHandler(ConnectionPool connectionPool) {
        this.kind = 15;
        this.target = connectionPool;
    }

    /**
     * Same as kind 15 through the int constructor, but with a caller-chosen time unit, which must
     * be non-null.
     */
    public ActionHandler(TimeUnit unit) {
        this.kind = 15;
        Checks.checkNotNull(unit, "timeUnit");
        this.target = new ConnectionPool(TaskRunner.INSTANCE, unit);
    }

    @Override
    public final void onScanned(ScanResult scanResult) {
        switch (this.kind) {
            case 0:
                // The expected URL prefix is followed by center/object/pump number. For example,
                // prefix plus "12/34/5" fills center 12, object 34 and num 5. A trailing slash
                // still gives three parts, because split drops trailing empty strings, but any
                // extra segment gives four parts and the error path.
                ScanFragment fragment = (ScanFragment) this.target;
                fragment.dataStore.getClass();
                String text = scanResult.result.text;
                DataStore dataStore = fragment.dataStore;
                // name and street keep these fixed values, and num is overwritten only when
                // parsing succeeds.
                PumpInfo pumpInfo = new PumpInfo();
                pumpInfo.name = "АЗС А-100";
                pumpInfo.street = "ул. Пригородная 1 и очень много всякой ерунды для теста длинного адреса, типо там 10 съезд с шоссе и спросить у Петровича, потом на проспекте на право и дальше Степан знает";
                pumpInfo.num = "ТРК №5";
                try {
                    if (!text.contains("https://pay.example/qr/getinfo/")) {
                        throw new Exception("Wrong Qr data");
                    }
                    // the payload after the prefix is center/district/pump number
                    String[] parts = text.replace("https://pay.example/qr/getinfo/", "").split("/");
                    if (parts.length != 3) {
                        throw new Exception("No object Info in QR");
                    }
                    pumpInfo.center = parts[0];
                    pumpInfo.object = parts[1];
                    pumpInfo.num = parts[2];
                    dataStore.getClass();
                    fragment.showPumpInfo(pumpInfo);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                    dataStore.getClass();
                    UiUtils.showAlertWithCallback(R.string.Warning, R.string.WarningQRCodeReadError, fragment.getActivity(), new androidx.activity.ActionRunnable(14, fragment));
                    return;
                }
            default:
                // Closes the camera session and releases a pending signal under the signal's own
                // monitor before anything else, then posts the result to the controller's handler
                // so the rest runs on that handler's thread.
                ScanController controller = (ScanController) this.target;
                controller.camera.session.close();
                Signal feedback = controller.signal;
                synchronized (feedback) {
                    if (feedback.pending) {
                        feedback.fire();
                    }
                }
                ((ScanController) this.target).handler.post(new androidx.appcompat.widget.PostedTask(this, 4, scanResult));
                return;
        }
    }

    @Override
    public final Insets onApplyWindowInsets(View view, Insets insets, RelativePadding padding) {
        // Adds the system insets to the stored padding. bottom always gets the bottom inset, while
        // start and end get the left or right inset according to direction. In LTR with left 10
        // and right 20, start grows by 10 and end by 20; in RTL the two are swapped.
        int bottom = padding.bottom;
        padding.bottom = insets.bottom() + bottom;
        int layoutDirection = view.getLayoutDirection();
        boolean isRtl = true;
        if (layoutDirection != View.LAYOUT_DIRECTION_RTL) {
            isRtl = false;
        }
        int left = insets.left();
        int right = insets.right();
        int start = isRtl ? right : left;
        padding.start += start;
        // From here on, left holds the inset for the end edge: right in LTR, and still left in
        // RTL.
        if (!isRtl) {
            left = right;
        }
        padding.end += left;
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return insets;
    }

    @Override
    public final void onMenuChanged(MenuModel menuModel) {
    }

    @Override
    public final void onItemsChanged(List list) {
    }

    @Override
    public final boolean onDismissView(View view) {
        // Dismisses by moving the view one full width sideways and making it transparent. This
        // happens only when the behavior allows it; otherwise the method returns false and the
        // view is untouched.
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        if (behavior.canSwipeDismissView(view)) {
            boolean flip = true;
            boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = behavior.swipeDirection;
            // flip is kept only for direction 0 in RTL or direction 1 in LTR, and then the view
            // moves left. Every other combination, including direction 2, moves it right.
            if (direction != 0 || !isRtl) {
                if (direction != 1 || isRtl) {
                    flip = false;
                }
            }
            int width = view.getWidth();
            if (flip) {
                width = -width;
            }
            ViewCompat.offsetLeftAndRight(view, width);
            view.setAlpha(0.0f);
            behavior.getClass();
            return true;
        }
        return false;
    }

    /**
     * Corrects received in place using twoS check symbols over the GaloisField held in target. The
     * received symbols form a polynomial with the highest degree first. It returns early when
     * every syndrome is zero, and throws DecodeException when the errors cannot be located.
     */
    public final void decode(int[] received, int twoS) throws DecodeException {
        GaloisField field;
        DataStore receivedPoly = new DataStore(field = (GaloisField) this.target, received);
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        // Syndrome i is the received polynomial evaluated at expTable[generatorBase + i], stored
        // in reverse order. With twoS 4, the four evaluations land in slots 3, 2, 1 and 0.
        for (int i = 0; i < twoS; i++) {
            int position = field.generatorBase + i;
            int evaluation = receivedPoly.evaluateAt(field.expTable[position]);
            syndromeCoefficients[twoS - 1 - i] = evaluation;
            if (evaluation != 0) {
                noError = false;
            }
        }
        if (noError) {
            return;
        }
        DataStore syndrome = new DataStore(field, syndromeCoefficients);
        if (twoS < 0) {
            throw new IllegalArgumentException();
        }
        // A one followed by twoS zeros is x^twoS, because coefficient 0 is the leading one. This
        // is the dividend that starts the Euclidean steps against the syndrome.
        int[] monomialCoefficients = new int[twoS + 1];
        monomialCoefficients[0] = 1;
        DataStore rLast = new DataStore(field, monomialCoefficients);
        DataStore r = syndrome;
        // The division below expects rLast to have the higher degree, so the two are swapped when
        // needed.
        if (rLast.degree() < r.degree()) {
            DataStore swap = rLast;
            rLast = r;
            r = swap;
        }
        DataStore tLast = field.zero;
        DataStore t = field.one;
        DataStore next;
        // extended Euclidean algorithm until the remainder degree drops below twoS / 2
        for (; r.degree() >= twoS / 2; r = next) {
            if (r.isZero()) {
                throw new DecodeException("r_{i-1} was zero");
            }
            DataStore zero = field.zero;
            int dltInverse = field.inverse(r.coefficient(r.degree()));
            DataStore quotient = zero;
            DataStore shifted;
            // Polynomial long division: each pass cancels rLast's leading term by subtracting
            // scale·x^degreeDiff·r, with scale = lead(rLast)/lead(r), and adds the same monomial
            // to quotient. For example, rLast of degree 5 against r of degree 3 gives degreeDiff
            // 2.
            for (; rLast.degree() >= r.degree() && !rLast.isZero(); rLast = rLast.addOrSubtract(shifted)) {
                int degreeDiff = rLast.degree() - r.degree();
                int scale = field.multiply(rLast.coefficient(rLast.degree()), dltInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                DataStore monomial;
                if (scale == 0) {
                    monomial = zero;
                } else {
                    int[] coefficients = new int[degreeDiff + 1];
                    coefficients[0] = scale;
                    monomial = new DataStore(field, coefficients);
                }
                quotient = quotient.addOrSubtract(monomial);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                if (scale == 0) {
                    shifted = ((GaloisField) r.field).zero;
                } else {
                    // Multiplying by x^degreeDiff is done by padding degreeDiff zeros after r's
                    // scaled coefficients.
                    int length = ((int[]) r.coefficients).length;
                    int[] shiftedCoefficients = new int[degreeDiff + length];
                    for (int i = 0; i < length; i++) {
                        shiftedCoefficients[i] = ((GaloisField) r.field).multiply(((int[]) r.coefficients)[i], scale);
                    }
                    shifted = new DataStore((GaloisField) r.field, shiftedCoefficients);
                }
            }
            if (!((GaloisField) quotient.field).equals((GaloisField) t.field)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            DataStore product;
            // Schoolbook product of quotient and t, with terms summed by XOR, which is addition in
            // this field.
            if (!quotient.isZero() && !t.isZero()) {
                int[] quotientCoefficients = (int[]) quotient.coefficients;
                int quotientLength = quotientCoefficients.length;
                int[] tCoefficients = (int[]) t.coefficients;
                int tLength = tCoefficients.length;
                int[] productCoefficients = new int[quotientLength + tLength - 1];
                for (int i = 0; i < quotientLength; i++) {
                    int coefficient = quotientCoefficients[i];
                    for (int j = 0; j < tLength; j++) {
                        productCoefficients[i + j] ^= ((GaloisField) quotient.field).multiply(coefficient, tCoefficients[j]);
                    }
                }
                product = new DataStore((GaloisField) quotient.field, productCoefficients);
            } else {
                product = ((GaloisField) quotient.field).zero;
            }
            // t_new = quotient·t + tLast. Since addition and subtraction coincide here, this
            // tracks the Bézout coefficient that becomes the error locator.
            DataStore newT = product.addOrSubtract(tLast);
            // Division must leave a remainder of lower degree than r; otherwise the loop could not
            // advance.
            if (rLast.degree() >= r.degree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
            // Shifts the pairs one step: r becomes the new rLast, and the division remainder
            // becomes the next r.
            tLast = t;
            t = newT;
            next = rLast;
            rLast = r;
        }
        // Both polynomials are divided by t(0), so the error locator sigma has constant term 1 and
        // omega is the matching evaluator. A zero t(0) cannot be normalized, so it fails.
        int sigmaTildeAtZero = t.coefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new DecodeException("sigmaTilde(0) was zero");
        }
        int inverse = field.inverse(sigmaTildeAtZero);
        DataStore sigma = t.scale(inverse);
        DataStore omega = r.scale(inverse);
        int numErrors = sigma.degree();
        int[] errorLocations;
        // A degree-one locator yields its single location straight from a coefficient. Otherwise
        // every nonzero field element is tried as a root, and each root's inverse is stored as a
        // location. The decode fails unless exactly the degree's number of roots is found.
        if (numErrors == 1) {
            errorLocations = new int[]{sigma.coefficient(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            for (int i = 1; i < field.size && found < numErrors; i++) {
                if (sigma.evaluateAt(i) == 0) {
                    errorLocations[found] = field.inverse(i);
                    found++;
                }
            }
            if (found != numErrors) {
                throw new DecodeException("Error locator degree does not match number of roots");
            }
        }
        int length = errorLocations.length;
        int[] errorMagnitudes = new int[length];
        // Forney step: magnitude_i = omega(Xi⁻¹) / Π over j≠i of (1 + Xj·Xi⁻¹). The bit expression
        // flips only the lowest bit, so it equals term XOR 1, which is 1 + term in this field. A
        // nonzero generatorBase adds one more factor of Xi⁻¹.
        for (int i = 0; i < length; i++) {
            int xiInverse = field.inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < length; j++) {
                if (i != j) {
                    int term = field.multiply(errorLocations[j], xiInverse);
                    denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            int magnitude = errorMagnitudes[i] = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator));
            if (field.generatorBase != 0) {
                errorMagnitudes[i] = field.multiply(magnitude, xiInverse);
            }
        }
        // Each location maps to an index counted back from the end by its logarithm. With 26
        // symbols and log 3, index 22 is XORed with its magnitude. A log at or beyond the length
        // gives a negative index and a DecodeException.
        int i = 0;
        while (i < errorLocations.length) {
            int lastIndex = received.length - 1;
            int location = errorLocations[i];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            int position = lastIndex - field.logTable[location];
            if (position < 0) {
                throw new DecodeException("Bad error location");
            }
            received[position] ^= errorMagnitudes[i];
            i++;
        }
    }

    /**
     * Returns the expanded offset minus the behavior's l field, floored at zero: 100 and 30 give
     * 70, while 100 and 120 give 0.
     */
    public final int getSwipeOffset() {
        return Math.max(0, getExpandedOffset() - ((SideSheetBehavior) this.target).l);
    }

    public final int getExpandedOffset() {
        return ((SideSheetBehavior) this.target).expandedOffset;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuModel menuModel, MenuItem menuItem) {
        // Forwards the selection to the MainActivity behind the bar's listener; with no listener,
        // nothing happens. Settings and realisation open their fragment, passing true as the last
        // flag unless the current fragment is HomeFragment, and home calls goHome. Every path
        // returns false, including unknown ids.
        NavigationBar navigationBar = (NavigationBar) this.target;
        navigationBar.getClass();
        ItemSelectedListener listener = navigationBar.listener;
        if (listener == null) {
            return false;
        }
        NavigationListener listenerBridge = (NavigationListener) listener;
        MainActivity mainActivity = (MainActivity) listenerBridge.owner;
        mainActivity.getClass();
        int itemId = menuItem.getItemId();
        int homeId = R.id.navigation_home;
        if (itemId == R.id.navigation_settings) {
            DataStore dataStore = mainActivity.logger;
            new Throwable().getStackTrace()[0].getMethodName();
            dataStore.getClass();
            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
            boolean notHome = true;
            if (mainActivity.currentFragment == HomeFragment.class) {
                notHome = false;
            }
            mainActivity.showFragment(fragmentManager, "Settings", SettingsFragment.class, true, notHome);
            return false;
        }
        if (itemId == homeId) {
            mainActivity.goHome();
            return false;
        }
        int realisationId = R.id.navigation_realisation;
        if (itemId != realisationId) {
            return false;
        }
        DataStore realisationStore = mainActivity.logger;
        new Throwable().getStackTrace()[0].getMethodName();
        realisationStore.getClass();
        FragmentManager realisationManager = mainActivity.getSupportFragmentManager();
        boolean leavingHome = mainActivity.currentFragment == HomeFragment.class ? false : true;
        mainActivity.showFragment(realisationManager, "Realisation", RealisationFragment.class, true, leavingHome);
        // Only the realisation item has its icon replaced after the fragment is shown.
        mainActivity.bottomNav.getMenu().findItem(realisationId).setIcon(R.drawable.realisations);
        return false;
    }

    /**
     * Needs a target set, as built by kind 16. Synchronizing on this handler serializes removals
     * made through it.
     */
    public final synchronized void removeRoute(Route route) {
        Checks.checkNotNull(route, "route");
        ((Set) this.target).remove(route);
    }

    public final void sendPreviewFailed() {
        // Checks active and sends the failure message while holding the controller's lock, so
        // other code holding that lock cannot change active between the check and the send.
        synchronized (((PreviewController) this.target).lock) {
            if (((PreviewController) this.target).active) {
                ((PreviewController) this.target).handler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
            }
        }
    }
}
