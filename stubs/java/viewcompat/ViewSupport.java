// Stand-in for androidx ViewCompat: the static helpers the copied Material code calls.
package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap<View, Object> REGISTRY = new WeakHashMap<>();

    private ViewSupport() {
    }

    public static void offsetHorizontally(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }
}
