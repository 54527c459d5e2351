/*
 * Inflates the profile_fragment layout and nothing more: it holds no state and sets no listeners.
 */
package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import by.cysavik.berliocard.R;

/**
 * Shown when a fuelling has finished.
 */
public class ProfileFragment extends Fragment {

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.profile_fragment, container, false);
    }
}
