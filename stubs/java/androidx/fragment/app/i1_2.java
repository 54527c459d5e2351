// Stand-in for fragment's special-effects transition info: the fragment a transition belongs to.
package androidx.fragment.app;

public final class i1_2 {

    public final x_2 c;

    public i1_2(x_2 fragment) {
        this.c = fragment;
    }
}
