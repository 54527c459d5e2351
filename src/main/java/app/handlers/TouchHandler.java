/*
 * Touch listener whose type picks the target. Type 0 hides the soft keyboard of a LoginActivity on
 * any touch, and other types feed finger releases to a DoseInputState to detect closely spaced
 * taps. Both return false, so the touch still reaches the view's normal handling.
 */
package app.handlers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import input.DoseInputState;

import by.cysavik.berliocard.LoginActivity;

public final class TouchHandler implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (type) {
            case 0: {
                Activity activity = (LoginActivity) target;

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (view != null) {
                    // Only a focused view supplies a window token to close the keyboard with. With
                    // nothing focused, the touch changes nothing.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
            default: {
                DoseInputState state = (DoseInputState) target;
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // The gap is measured from the previous release. A negative value, as after a
                    // clock change, also starts a new sequence.
                    long deltaTime = System.currentTimeMillis() - state.lastTouchTime;
                    // a release more than 300 ms after the previous one starts a new sequence
                    if (!(deltaTime >= 0L && deltaTime <= 300L)) {
                        state.recentTouch = false;
                    }
                    // onTap sees recentTouch false on the first tap of a sequence and true on a
                    // tap within 300 ms of the last one. For releases at 0 and 250 ms it sees
                    // false and then true.
                    state.onTap();
                    state.recentTouch = true;
                    state.lastTouchTime = System.currentTimeMillis();
                }
                return false;
            }
        }
    }
}
