// Stand-in for Fragment as the copied library code sees it: the view's lifecycle owner and its saved view state.
package androidx.fragment.app;

import android.os.Bundle;

public class x_2 extends Fragment {

    public e1_2 O;
    public Bundle d;
}
