// Stand-in for Material's ViewUtils.RelativePadding: start, top, end and bottom padding of a view.
package com.google.android.material.internal;

public final class RelativePadding {

    public int start;
    public int top;
    public int end;
    public int bottom;
}
