/*
 * Gives a chip view the outline of its ChipState, and gives a fully transparent outline while the
 * chip has no state yet.
 */
package app.chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        ChipState chipState = chip.chipDrawable;
        if (chipState != null) {
            chipState.getOutline(outline);
        } else {
            // An outline alpha of 0 means the view casts no visible shadow until a chip state
            // exists.
            outline.setAlpha(0.0F);
        }
    }
}
