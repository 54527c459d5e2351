// Stand-in for Material's Chip: a check box drawn on a ChipState, forwarding checked changes to its internal listener.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.chip.ChipCheckedListener;
import app.chip.ChipOutlineProvider;
import app.chip.ChipState;

public class Chip extends CheckBox {
    public ChipState chipDrawable;
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListenerInternal;

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        chipDrawable = new ChipState();
        chipDrawable.setCornerRadius(16 * getResources().getDisplayMetrics().density);
        setBackground(chipDrawable);
        setOutlineProvider(new ChipOutlineProvider(this));
        super.setOnCheckedChangeListener(new ChipCheckedListener(this));
    }
}
