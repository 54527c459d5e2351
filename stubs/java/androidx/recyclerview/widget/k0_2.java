// Stand-in for Material's ViewUtils.RelativePadding: start, top, end and bottom padding of a view.
package androidx.recyclerview.widget;

public final class k0_2 {

    public int a;
    public int b;
    public int c;
    public int d;
}
