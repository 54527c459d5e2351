/*
 * ConstraintLayout row that rebuilds its children from one of two layouts each time setViewType
 * runs. setRealisation must come first, because setViewType reads the entry's fields. True selects
 * the full layout with company, fuel, address and two action buttons. False selects the short
 * layout. In the short layout, an entry whose state is "Closed" is changed to "Viewed" and saved
 * through the app database. The row then gets a contrasting background.
 */
package app.realisation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;

import app.db.DataStore;
import app.db.FuelingEntry;

import compat.ResourceLoader;

public final class RealisationView extends ConstraintLayout
{
    public final DataStore logger = new DataStore(RealisationView.class.toString());

    /**
     * Adapter index set on every bind and read back by the adapter's click handler.
     */
    public int position;

    public FuelingEntry realisation;
    public TextView cardIdText;
    public TextView companyText;
    public TextView timeText;
    public TextView typeText;
    public TextView doseText;
    public TextView addressText;

    /**
     * True means the full layout is currently inflated.
     */
    public boolean minimised;

    public RealisationView(Context context)
    {
        super(context, null, 0);
    }

    @SuppressLint("SetTextI18n")
    public final void setRealisation(FuelingEntry realisation)
    {
        this.realisation = realisation;
    }

    public final int getPosition()
    {
        return position;
    }

    public final void setPosition(int position)
    {
        this.position = position;
    }

    @SuppressLint("SetTextI18n")
    public final void setViewType(boolean minimise)
    {
        this.minimised = minimise;

        if (minimised)
        {
            // Clearing first stops the two layouts from stacking, since inflate appends to this
            // view.
            this.removeAllViews();

            inflate(this.getContext (), R.layout.realisation_view_full, this);

            cardIdText = (TextView) findViewById(R.id.real_card_id);

            companyText = (TextView) findViewById(R.id.real_company_id);

            timeText = (TextView) findViewById(R.id.real_time_id);

            typeText = (TextView) findViewById(R.id.real_type_id);

            doseText = (TextView) findViewById(R.id.real_dose_id);

            addressText = (TextView) findViewById(R.id.real_address_id);

            Button button = this.findViewById(R.id.real_holder_button_id);
            // Type 0 opens the map page and type 1 opens the receipt page, as RealisationAction
            // decides.
            button.setOnClickListener(new RealisationAction(this, 0));

            Button openCheckButton = this.findViewById(R.id.real_holder_open_check_id);
            openCheckButton.setOnClickListener(new RealisationAction(this, 1));

            String issue = this.realisation.uid;

            // Without a uid there is no receipt to open, so the button is removed from the layout.
            if (issue == null || issue.isEmpty()) {
                openCheckButton.setVisibility(GONE);
            }

        }
        else
        {
            // The short layout has no company, type or address views, so those fields are not
            // refreshed here.
            this.removeAllViews();

            inflate(this.getContext (), R.layout.realisation_view_min, this);

            cardIdText = (TextView) findViewById(R.id.real_card_id);

            timeText = (TextView) findViewById(R.id.real_time_id);

            doseText = (TextView) findViewById(R.id.real_dose_id);

            // state must be non-null here. Example: first short bind of a "Closed" entry saves
            // "Viewed" and sets the contrast background. Any later bind sees "Viewed" and inflates
            // a fresh layout without that background.
            if (realisation.state.equals("Closed")) {
                realisation.state = "Viewed";
                MainApplication.instance.database.realisationDao().update(realisation);

                Drawable drawable = ResourceLoader.getDrawable(getContext(), R.drawable.contrast_shape);
                this.findViewById(R.id.realisation_view_min_id).setBackground(drawable);
            }

        }

        // These three views exist in both layouts, so they are filled for either choice.
        cardIdText.setText(this.getResources ().getString(R.string.HeadRealHolderCard) + " " + this.realisation.cardId);

        timeText.setText(this.realisation.time);

        doseText.setText(this.realisation.dose + " " + this.getResources ().getString(R.string.TailRealHolderDose));

        // Only the full layout has these views; in the short branch they were not looked up on
        // this call.
        if (minimised)
        {

            // Two lines: the company with its prefix, then the pump number.
            companyText.setText("АЗС " + this.realisation.company + "\n" + "ТРК №" + this.realisation.number);

            typeText.setText(this.realisation.fuel);

            addressText.setText(this.realisation.address);
        }



    }

}
