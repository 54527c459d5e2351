// Stand-in for Material's SideSheetBehavior: its state (h), drag helper (i), and offsets (l, m).
package com.google.android.material.sidesheet;

import drag.ViewDragHelper;

public class SideSheetBehavior {
    public int h = 3;
    public ViewDragHelper i;
    public int l;
    public int m;

    public void r(int state) {
        h = state;
    }
}
