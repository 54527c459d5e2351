// Stand-in for the fragment transition's name-to-view map (androidx ArrayMap).
package collection;

import android.view.View;

import androidx.collection.ArrayMap;

public final class ViewMap extends ArrayMap<String, View> {
}
