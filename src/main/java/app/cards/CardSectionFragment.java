/*
 * Shows one card's details on a pager page. onCreate reads the section number from the arguments
 * and pushes it into a fresh CardsViewModel. onCreateView finds the eight text views and then
 * observes the model's switched LiveData, and CardTextObserver writes each update into those
 * views.
 */
package app.cards;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import by.cysavik.berliocard.R;

public class CardSectionFragment extends Fragment
{
    // The fragment argument representing the section number for a fragment.
    private static final String ARG_SECTION_NUMBER = "section_number";
    public static final int DEFAULT_FLAGS;
    public CardsViewModel model;
    public View rootView;
    public TextView summText;
    public TextView isoText;
    public TextView daySummText;
    public TextView monthSummText;
    public TextView firmNameText;
    public TextView statusText;
    public TextView numText;
    public TextView typeText;
    /**
     * Used as is when the fragment has no arguments; if there are arguments but no such key,
     * getInt yields 0.
     */
    public int sectionNumber = 1;

    static {
        DEFAULT_FLAGS = 0;
    }


    @Override public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Получаем модель
        model = new CardsViewModel();
        BaseBundle arguments = this.getArguments();

        if (arguments != null) { // fragment has arguments
           sectionNumber = arguments.getInt(ARG_SECTION_NUMBER);
        }
        final CardsViewModel model = this.model;
        // Setting the number is what makes the switchMap in the model pick its card source.
        model.liveData.setValue(this.sectionNumber);
    }


    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cysavik_card_fragment, container, false);
        summText = rootView.findViewById(R.id.card_summ_id);
        isoText = rootView.findViewById(R.id.card_summ_iso_id);
        daySummText = rootView.findViewById(R.id.card_day_summ_id);
        monthSummText = rootView.findViewById(R.id.card_month_summ_id);
        firmNameText = rootView.findViewById(R.id.card_firm_name_id);
        statusText = rootView.findViewById(R.id.card_status_id);
        numText = rootView.findViewById(R.id.card_num_id);
        typeText = rootView.findViewById(R.id.card_type_id);
        // Views are looked up before observing, because the observer writes straight into these
        // fields.
        LiveData mediator = model.mediator;
        LifecycleOwner owner = this.getViewLifecycleOwner();
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner for " + this
                    + " when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // Bound to the view lifecycle, so updates stop after onDestroyView and the old views are
        // not written to.
        mediator.observe(owner, new CardTextObserver(this));
        return this.rootView;
    }
}
