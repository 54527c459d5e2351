// Stand-in for Material's checkable end-icon button: a checked value shown as the view's activated state.
package input;

import android.view.View;

public class ValueSetter {
    public final View view;
    private boolean value;

    public ValueSetter(View view) {
        this.view = view;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
        if (view != null) {
            view.setActivated(value);
        }
    }
}
