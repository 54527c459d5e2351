// Stand-in for the side sheet's ViewDragHelper; hands on to customview's ViewDragHelper.
package drag;

import android.view.ViewGroup;

public final class ViewDragHelper {
    public final androidx.customview.widget.ViewDragHelper helper;

    public ViewDragHelper(ViewGroup parent, androidx.customview.widget.ViewDragHelper.Callback callback) {
        helper = androidx.customview.widget.ViewDragHelper.create(parent, callback);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }
}
