/*
 * Forwards each check-state change of a chip's button to the listener stored in the chip's
 * onCheckedChangeListenerInternal field, and does nothing while that field is null.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The listener is read on every change, so a listener set on the chip after this object
        // was built still receives later events.
        CompoundButton.OnCheckedChangeListener inner = chip.onCheckedChangeListenerInternal;
        if (inner != null) {
            inner.onCheckedChanged(button, isChecked);
        }
    }
}
