/*
 * Runs one small UI change chosen by kind; other kinds do nothing.
 */
package app.compat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.dispatch.FuelingState;

/**
 * UI action picked by kind: 8 (View.GONE) hides a progress bar and restores the children that
 * UiUtils.showProgress dimmed; 10 shows the selected dose in an edit field.
 */
public final class ActionCallback implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object view;

    public ActionCallback(Object owner, int kind, Object view) {
        this.owner = owner;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                View bar = (View) view;
                bar.setVisibility(View.GONE);
                // Children are restored only when owner is a layout: each one except the bar gets
                // full opacity, and only those with click listeners become clickable again.
                if (owner instanceof ViewGroup) {
                    ViewGroup layout = (ViewGroup) owner;
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View child = layout.getChildAt(i);
                        if (child != bar) {
                            child.setAlpha(1f);
                            if (child.hasOnClickListeners()) {
                                child.setClickable(true);
                            }
                        }
                    }
                }
                return;
            }
            // view must be an EditText; the double dose goes through String.valueOf, so a dose of
            // 20 appears as "20.0".
            case 10:
                ((EditText) view).setText(String.valueOf(FuelingState.getDose()));
                return;
            default:
        }
    }
}
