// Stand-in for Material's ViewUtils.OnApplyWindowInsetsListener (insets plus the view's saved padding).
package compat;

import android.view.View;

import androidx.recyclerview.widget.k0_2;

import viewcompat.Insets;

public interface InsetsListener {
    Insets onApplyWindowInsets(View view, Insets insets, k0_2 padding);
}
