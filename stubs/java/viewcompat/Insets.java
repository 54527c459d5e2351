// Stand-in for androidx WindowInsetsCompat: the system window insets of one dispatch.
package viewcompat;

import android.view.WindowInsets;

/**
 * This stub keeps four system-window values copied at construction, where WindowInsetsCompat wraps
 * the platform insets.
 */
public final class Insets {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Insets(WindowInsets insets) {
        this(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    public int left() {
        return left;
    }

    public int top() {
        return top;
    }

    public int right() {
        return right;
    }

    public int bottom() {
        return bottom;
    }
}
