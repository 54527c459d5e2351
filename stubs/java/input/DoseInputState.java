// Stand-in for Material's DropdownMenuEndIconDelegate: the end icon of an exposed dropdown that opens and closes it.
package input;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class DoseInputState extends ValueSetter {
    public final AutoCompleteTextView autoCompleteView;
    public boolean focused;
    public boolean pending;
    public boolean popupShowing;
    public boolean recentTouch;
    public long lastTouchTime = Long.MAX_VALUE;

    public DoseInputState(View endIcon, AutoCompleteTextView autoCompleteView) {
        super(endIcon);
        this.autoCompleteView = autoCompleteView;
    }

    public void refresh() {
        autoCompleteView.setActivated(focused || getValue());
    }

    public void setActive(boolean active) {
        setValue(active);
        if (!active) {
            autoCompleteView.dismissDropDown();
        }
    }

    public void onTap() {
        if (recentTouch) {
            recentTouch = false;
            return;
        }
        setValue(!getValue());
        if (getValue()) {
            autoCompleteView.requestFocus();
            autoCompleteView.showDropDown();
        } else {
            autoCompleteView.dismissDropDown();
        }
    }
}
