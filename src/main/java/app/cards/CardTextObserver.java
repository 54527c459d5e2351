/*
 * Copies each GradeInfo emitted by the section fragment's model into that fragment's text views.
 */
package app.cards;

import android.text.Html;

import androidx.lifecycle.Observer;

import app.db.GradeInfo;

public final class CardTextObserver implements Observer {
    public final CardSectionFragment fragment;

    @Override
    public final void onChanged(Object value) {
        GradeInfo info = (GradeInfo) value;
        CardSectionFragment fragment = this.fragment;

        // Any failure, such as a value that is not a GradeInfo or a missing view, is printed, and
        // the fields after the failing one keep their old text.
        try {
            fragment.summText.setText(info.summ);
            fragment.isoText.setText(info.iso);
            // Day and month norms get a bold label and a line break before the value, rendered
            // from HTML.
            fragment.daySummText.setText(Html.fromHtml("<b>с/н</b>" + "<br>" + info.dayNorm));
            fragment.monthSummText.setText(Html.fromHtml("<b>м/н</b>" + "<br>" + info.monthNorm));
            fragment.firmNameText.setText(info.firmName);
            fragment.statusText.setText(info.status);
            fragment.numText.setText(info.number);
            fragment.typeText.setText(info.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CardTextObserver(CardSectionFragment fragment) {
        this.fragment = fragment;
    }
}
