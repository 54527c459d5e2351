/*
 * RecyclerView adapter that shows a list of FuelingEntry rows in reversed order, each drawn by a
 * RealisationView. A boolean per position chooses which layout a row shows. Clicking a row flips
 * that flag and asks RecyclerView to rebind the row, which makes the view inflate the other
 * layout.
 */
package app.realisation;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView.Adapter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.db.DataStore;
import app.db.FuelingEntry;

public final class RealisationAdapter extends Adapter implements View.OnClickListener
{
    public final DataStore logger = new DataStore(RealisationAdapter.class.toString());
    public final List items;
    public final boolean[] checked;

    /**
     * Reverses the passed list in place, so the caller's list is reversed too.
     */
    public RealisationAdapter(LinkedList items)
    {
        this.items = items;

        Collections.reverse (items);

        // One flag per item, sized once here; all start false, so every row first shows the short
        // layout.
        checked = new boolean[items.size ()];
    }

    @Override
    public final int getItemCount()
    {
        return items.size ();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position)
    {
        // Each element must be a FuelingEntry, or this cast throws.
        FuelingEntry entry = (FuelingEntry)items.get (position);
        RealisationView view = ((RealisationHolder)holder).view;
        view.setRealisation (entry);
        // The stored position is what onClick later reads to know which flag to flip.
        view.setPosition (position);
        view.setViewType (checked[position]);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RealisationView realisationView = new RealisationView(parent.getContext ());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height set by the inflated
        // layout.
        realisationView.setLayoutParams (new ViewGroup.LayoutParams(-1, -2));
        // One adapter listens to every row, so the row identifies itself through its stored
        // position.
        realisationView.setOnClickListener (this);
        return new RealisationHolder (realisationView);
    }

    @Override
    public final void onClick(View view)
    {
        RealisationView realisationView = (RealisationView)view;
        // switch the clicked row between the short and the full layout
        checked[realisationView.getPosition ()] = !checked[realisationView.getPosition ()];
        // Triggers onBindViewHolder again, where setViewType rebuilds the row from the new flag.
        notifyItemChanged(realisationView.getPosition ());
    }
}
