// Stand-in for Material's ViewUtils.OnApplyWindowInsetsListener (insets plus the view's saved padding).
package compat;

import android.view.View;

import com.google.android.material.internal.RelativePadding;

import viewcompat.Insets;

public interface InsetsListener {
    Insets onApplyWindowInsets(View view, Insets insets, RelativePadding padding);
}
