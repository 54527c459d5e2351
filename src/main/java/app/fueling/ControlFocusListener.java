package app.fueling;

import android.view.View;
import android.widget.EditText;

import app.dispatch.FuelingState;
import input.DoseInputState;
import input.ValueSetter;

/**
 * The kind value decides which type target is cast to: 0 for an EditText, 1 for a ValueSetter,
 * anything else for a DoseInputState.
 */
public final class ControlFocusListener implements View.OnFocusChangeListener{
    public final int kind;
    public final Object target;
    public ControlFocusListener(
            int kind,
            Object target
    ){
        this.kind = kind;
        this.target = target;
    }
@Override
    public final void onFocusChange (View view, boolean hasFocus){
switch (kind){
    case 0:{
        final EditText et = (EditText) target;
        // The dose is committed only when focus leaves the field.
        if (!hasFocus) {
            commitDose(et);
        }
    break;

    }
    case 1:{
        final ValueSetter setter = (ValueSetter) target;
        // Writes the current value back so the setter applies it again on each focus change.
        setter.setValue(setter.getValue());
    break;
    }
    default: {
        final DoseInputState state = (DoseInputState) target;
        state.focused = hasFocus;
        state.refresh();
        // Losing focus also turns the input off and drops its pending flag.
        if (!hasFocus) {
            state.setActive(false);
            state.pending = false;
        }
        break;
    }
}
    }

    /** Sends the typed dose to FuelingState; text that is empty or not a number keeps the last dose, which the field shows again. */
    static void commitDose(EditText field) {
        try {
            FuelingState.setDose(Double.parseDouble(field.getEditableText().toString()));
        } catch (NumberFormatException e) {
            field.setText(String.valueOf(FuelingState.getDose()));
        }
    }
}
