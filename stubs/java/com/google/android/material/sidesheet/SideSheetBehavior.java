// Stand-in for Material's SideSheetBehavior: its state, drag helper, and offsets (l and the expanded offset).
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior {
    public int state = 3;
    public ViewDragHelper viewDragHelper;
    public int l;
    public int expandedOffset;

    public void setStateInternal(int state) {
        this.state = state;
    }
}
