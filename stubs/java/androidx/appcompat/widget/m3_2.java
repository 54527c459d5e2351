// Stand-in for merged Parcelable.ClassLoaderCreator lambdas: kind 8 reads the app's SavedState.
package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SavedState;

public final class m3_2 implements Parcelable.ClassLoaderCreator {

    public final int a;

    public m3_2(int kind) {
        this.a = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        if (a != 8) {
            throw new IllegalStateException("no creator of kind " + a);
        }
        return new SavedState(source, loader);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        if (a != 8) {
            throw new IllegalStateException("no creator of kind " + a);
        }
        return new SavedState[size];
    }
}
