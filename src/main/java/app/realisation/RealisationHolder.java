/*
 * Holder that keeps a typed RealisationView reference, so the adapter can bind without casting
 * itemView.
 */
package app.realisation;

import androidx.recyclerview.widget.RecyclerView;

public final class RealisationHolder extends RecyclerView.ViewHolder
{
    public final RealisationView view;

    public RealisationHolder(RealisationView view)
    {
        super(view);
        this.view = view;
    }

}
