// Stand-in for Material's ChipDrawable: the chip's rounded background and its own text.
package app.chip;

import android.graphics.drawable.GradientDrawable;

/**
 * Unlike Material's ChipDrawable, a MaterialShapeDrawable, this extends GradientDrawable.
 */
public class ChipState extends GradientDrawable {
    public boolean useOwnText;
    public CharSequence text;
}
