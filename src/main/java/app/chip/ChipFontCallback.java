/*
 * Handles the result of an asynchronous font lookup for one of two targets, chosen by kind. For
 * kind 0 the target is a Chip, whose text is set again so that it lays out and draws with the new
 * typeface. For any other kind the target is a FontState, which is marked dirty, and its listener,
 * if one is still referenced, is told that the font changed. A failed lookup is ignored for chips
 * and handled like a change for FontState.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import text.FontChangeListener;
import text.FontState;

import app.dispatch.FuelingState;

public final class ChipFontCallback extends FuelingState {
    public final int kind;
    public final Object target;

    public ChipFontCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontAvailable) {
        switch (kind) {
            case 0: {
                Chip chip = (Chip) target;
                ChipState chipState = chip.chipDrawable;
                // The text comes from the chip state when useOwnText is set and from the chip
                // itself otherwise. Setting it again, then calling requestLayout and invalidate,
                // makes the view measure and draw with the retrieved font.
                CharSequence newText = chipState.useOwnText ? chipState.text : chip.getText();
                chip.setText(newText);
                chip.requestLayout();
                chip.invalidate();
                break;
            }
            default: {
                // For FontState targets, a retrieved font with fontAvailable true ends the call
                // here, so only the false case marks the state dirty and notifies.
                if (fontAvailable) {
                    return;
                }
                FontState fontState = (FontState) target;
                fontState.dirty = true;
                // When get() returns null the notification is skipped, but dirty stays set.
                FontChangeListener callback = (FontChangeListener) fontState.listenerRef.get();
                if (callback != null) {
                    callback.onFontChanged();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        switch (kind) {
            // A chip keeps its current typeface when retrieval fails.
            case 0:
                return;
            default: {
                FontState fontState = (FontState) target;
                fontState.dirty = true;
                FontChangeListener callback = (FontChangeListener) fontState.listenerRef.get();
                if (callback != null) {
                    callback.onFontChanged();
                }
                return;
            }
        }
    }
}
