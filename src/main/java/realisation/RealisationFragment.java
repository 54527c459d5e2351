/*
 * Inflates the history layout, then hands the created view to a TokenStore tied to this fragment
 * to set up the list. It sends "RealisationViwed" on the bus each time the fragment resumes.
 */
package realisation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import auth.token.TokenStore;
import by.cysavik.berliocard.R;
import events.Analytics;

/**
 * The fuelling history list.
 */
public class RealisationFragment extends Fragment {

    public RealisationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.realisation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is run once the view tree exists, and again whenever the view is recreated.
        new TokenStore(this).setupRealisationList(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event fires on every resume, including returning from another screen, not just on
        // first display.
        Analytics.logEvent("RealisationViwed");
    }
}
