// Stand-in for Material's SwipeDismissBehavior: its swipe settings (f, g alpha start/end, d direction).
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    public int d = 2;
    public float f = 0.0f;
    public float g = 0.5f;

    public boolean r(View view) {
        return view != null;
    }
}
