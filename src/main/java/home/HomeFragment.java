package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.cards.CardNavigationFragment;
import app.dispatch.FuelingState;
import by.cysavik.berliocard.R;
import events.Analytics;

/**
 * The first screen: the user's cards and the button that opens the pump QR scanner.
 */
public class HomeFragment extends Fragment {

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        view.findViewById(R.id.home_scan_button_id).setOnClickListener(v -> {
            // A fuelling is paid with the selected card: without one there is nothing to scan for.
            if (FuelingState.getGradeInfo() != null) {
                // Handlers of "OpenQR" run synchronously here, on the click thread.
                Analytics.logEvent("OpenQR");
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager restores the card list itself; adding only when the
        // container is empty avoids a second copy.
        if (fm.findFragmentById(R.id.home_cards_container_id) == null) {
            fm.beginTransaction().add(R.id.home_cards_container_id, new CardNavigationFragment()).commit();
        }
    }
}
