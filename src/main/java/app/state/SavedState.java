/*
 * Carries a checked flag through a Parcel after the parent state, so the constructor must read
 * fields in the same order writeToParcel writes them.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.base.BaseState;

public final class SavedState extends BaseState {

    public boolean checked;

    public SavedState(Parcel source, ClassLoader loader){
        super(source, loader);
        // Any value other than 1 reads back as false.
        checked = source.readInt() == 1;
    }

    /**
     * checked keeps its default of false here until the caller sets it.
     */
    public SavedState(Parcelable superState){
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags){
        dest.writeParcelable(superState, flags);
        dest.writeInt(checked?1:0);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
}
