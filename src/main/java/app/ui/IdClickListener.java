/*
 * Forwards a view click to an ItemClickListener with the id fixed at construction.
 */
package app.ui;

import android.view.View;

public final class IdClickListener implements View.OnClickListener{

    public final ItemClickListener listener;
    public final int id;

    public IdClickListener(ItemClickListener listener, int id){
        this.listener = listener;
        this.id = id;
    }

    @Override
    public final void onClick(View v){
        listener.onItemClicked(id);
    }
}
