// Stand-in for the state sets that appcompat's ThemeUtils keeps package-private.
package androidx.appcompat.widget;

public final class StateSets {

    public static final int[] DISABLED = ThemeUtils.DISABLED_STATE_SET;
    public static final int[] FOCUSED = ThemeUtils.FOCUSED_STATE_SET;
    public static final int[] PRESSED = ThemeUtils.PRESSED_STATE_SET;
    public static final int[] CHECKED = ThemeUtils.CHECKED_STATE_SET;
    public static final int[] EMPTY = ThemeUtils.EMPTY_STATE_SET;
}
