// Stand-in for fragment's FragmentTransitionImpl: holds the implementation in use.
package androidx.fragment.app;

public final class b1_2 {

    public final FragmentTransitionImpl impl;

    b1_2(FragmentTransitionImpl impl) {
        this.impl = impl;
    }
}
