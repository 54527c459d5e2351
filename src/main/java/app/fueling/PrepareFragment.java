/*
 * Hosts the fueling screen: onCreateView inflates the prepare layout, and onActivityCreated adds a
 * PumpInfoFragment built with 1 and a FuelingFragment into their holder views in a single
 * transaction.
 */
package app.fueling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.auth.PumpInfoFragment;
import by.cysavik.berliocard.R;

public class PrepareFragment extends Fragment {

    @Override
    public final void onActivityCreated( Bundle savedInstanceState) {
                // marks the base lifecycle callback as called
                super.onActivityCreated(savedInstanceState);



        new FuelingViewModel();

        FragmentManager cfm = getChildFragmentManager();
        FragmentTransaction fm = cfm.beginTransaction();

        // The tags let the child fragments be found again with findFragmentByTag.
        fm.add(R.id.id_holder_pump_info,new PumpInfoFragment(1),"PumpInfoFragment");

        fm.add(R.id.id_holder_start_fragment,new FuelingFragment(),"StartFragment");

        // commit only schedules the transaction, so the children appear after this method returns.
        fm.commit();



    }
    @Override
    public final View onCreateView(final LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.prepare_fragment, container, false);
    }

}
