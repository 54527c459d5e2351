/*
 * Turns the keyboard's Done action into an onItemClicked call carrying the SMS field's id,
 * ignoring any other action.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import by.cysavik.berliocard.R;

/**
 * "Done" listener for the SMS field
 */
public final class ImeActionListener implements TextView.OnEditorActionListener{
    public final int id;
    public final ItemClickListener listener;

    public ImeActionListener(ItemClickListener listener){
        this.listener = listener;
        this.id = R.id.sms_edit_id;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_DONE) listener.onItemClicked(id);
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false;
    }
}
