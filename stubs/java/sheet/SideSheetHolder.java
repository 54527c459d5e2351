// Stand-in for Material's side-sheet StateSettlingTracker: settles the sheet to a target state on animation frames.
package sheet;

import android.view.View;

import androidx.activity.ActionRunnable;

public final class SideSheetHolder {
    public final Object behavior;
    public final View view;
    public boolean pending;
    public int targetState;

    public SideSheetHolder(Object behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void settleTo(int state) {
        targetState = state;
        if (!pending && view != null) {
            view.postOnAnimation(new ActionRunnable(16, this));
            pending = true;
        }
    }
}
