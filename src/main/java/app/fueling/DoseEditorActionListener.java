package app.fueling;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.dispatch.FuelingState;

/**
 * Sends the typed dose to FuelingState when the keyboard's Done action fires.
 */
public final class DoseEditorActionListener implements TextView.OnEditorActionListener{
    public final EditText editText;
    public DoseEditorActionListener(EditText editText){
    this.editText = editText;
    }

    @Override
    public final boolean onEditorAction ( TextView textView,  int actionId,  KeyEvent keyEvent){
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            // Text that is empty or not a number keeps the last dose, which the field shows again.
            try {
                FuelingState.setDose(
                        Double.parseDouble(editText
                                .getEditableText()
                                .toString()));
            } catch (NumberFormatException e) {
                editText.setText(String.valueOf(FuelingState.getDose()));
            }
        }

        // Returning false lets the default Done handling, such as closing the keyboard, still run.
        return false;
    }

        }
