// Stand-in for customview's AbsSavedState with its parent state in a field.
package app.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public abstract class BaseState extends AbsSavedState {
    public final Parcelable superState;

    protected BaseState(Parcel source, ClassLoader loader) {
        super(source, loader);
        superState = getSuperState();
    }

    protected BaseState(Parcelable superState) {
        super(superState);
        this.superState = getSuperState();
    }
}
