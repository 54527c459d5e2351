// Stand-in for fragment's FragmentTransition: view visibility and the platform transition implementation.
package androidx.fragment.app;

import java.util.ArrayList;

public final class w0_2 {

    public static final b1_2 a = new b1_2(FragmentTransition.PLATFORM_IMPL);

    public static void a(int visibility, ArrayList views) {
        FragmentTransition.setViewVisibility(views, visibility);
    }
}
