// Stand-in for androidx ColorUtils; hands on to it.
package graphics;

import androidx.core.graphics.ColorUtils;

public final class ColorBlend {
    private ColorBlend() {
    }

    public static int composite(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
