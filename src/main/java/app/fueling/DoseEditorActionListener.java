/*
 * Commits the typed dose when the keyboard's Done action fires, through
 * ControlFocusListener.commitDose; returning false leaves the default Done handling, such as
 * hiding the keyboard, in place.
 */
package app.fueling;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class DoseEditorActionListener implements TextView.OnEditorActionListener{
    public final EditText editText;
    public DoseEditorActionListener(EditText editText){
    this.editText = editText;
    }

    @Override
    public final boolean onEditorAction ( TextView textView,  int actionId,  KeyEvent keyEvent){
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            ControlFocusListener.commitDose(editText);
        }

        return false;
    }

        }
