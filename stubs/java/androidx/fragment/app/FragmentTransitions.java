// Stand-in for fragment's FragmentTransition: view visibility.
package androidx.fragment.app;

import java.util.ArrayList;

public final class FragmentTransitions {

    public static void setViewVisibility(int visibility, ArrayList views) {
        FragmentTransition.setViewVisibility(views, visibility);
    }
}
