// Stand-in for Material's SwipeDismissBehavior: its swipe settings (alpha start and end distances, swipe direction).
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    public int swipeDirection = 2;
    public float alphaStartSwipeDistance = 0.0f;
    public float alphaEndSwipeDistance = 0.5f;

    public boolean canSwipeDismissView(View view) {
        return view != null;
    }
}
