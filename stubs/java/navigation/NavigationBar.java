// Stand-in for Material's NavigationBarView: a horizontal bar holding its item-selected listener.
package navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class NavigationBar extends LinearLayout {
    public static int STYLE = 0;

    public ItemSelectedListener listener;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs, STYLE);
        setOrientation(HORIZONTAL);
    }
}
