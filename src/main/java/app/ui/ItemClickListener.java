package app.ui;

/**
 * Receives the id of the view that was activated
 */
public interface ItemClickListener{

    /**
     * The id is the same value the caller registered the listener with.
     */
    void onItemClicked(int id);

}
