// Stand-in for fragment's special-effects transition info: the fragment a transition belongs to.
package androidx.fragment.app;

public final class TransitionInfo {

    public final Fragment fragment;

    public TransitionInfo(Fragment fragment) {
        this.fragment = fragment;
    }
}
