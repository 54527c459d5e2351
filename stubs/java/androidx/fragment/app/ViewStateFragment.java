// Stand-in for Fragment as the copied library code sees it: the view's lifecycle owner and its saved view state.
package androidx.fragment.app;

import android.os.Bundle;

public class ViewStateFragment extends Fragment {

    public ViewLifecycleOwner viewLifecycleOwner;
    public Bundle savedViewState;
}
