/*
 * Checks the fuelling history list. Rows are inserted straight into the local table, then the
 * history tab is opened and the RecyclerView is laid out by hand so that its view holders exist.
 * The list must show only the logged-in card's rows, newest first. Showing a Closed row stores it
 * as Viewed, while another card's rows stay Closed. A tapped row expands to station details whose
 * buttons start view intents, and a second tap collapses it.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import app.db.FuelingEntry;
import app.realisation.RealisationView;
import realisation.RealisationFragment;

public class HistoryTest extends AppFlow {

    /**
     * Dose and time derive from the id so each row is distinct and sorts by it: id 3 gives dose 30
     * and a time string beginning with 03.
     */
    private static void store(long id, String card, String state, String uid) {
        FuelingEntry entry = new FuelingEntry();
        entry.id = id;
        entry.cardId = card;
        entry.state = state;
        entry.uid = uid;
        entry.dose = id * 10;
        entry.time = "0" + id + ".05.2024 10:00:00";
        entry.company = "А-100";
        entry.number = "3";
        entry.fuel = "ДТ";
        entry.address = "ул. Лесная 2";
        entry.center = "11";
        entry.object = "12";
        MainApplication.instance.database.workFlowDao().dao.insert(entry);
    }

    /** The row at position after the list has been laid out again. */
    private static RealisationView row(RecyclerView list, int position) {
        // Runs pending main-looper work, such as the adapter update after a click. It then
        // measures and lays out at a fixed 1080x1920 so that findViewHolderForAdapterPosition
        // finds a bound holder.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (RealisationView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RealisationView row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsOwnFuellingsNewestFirstExpandsAndOpensLinks() throws Exception {
        MainActivity main = mainWithCard("7004", 40);
        store(1, "7004", "Viewed", "u1");
        store(2, "9999", "Closed", "u2");
        store(3, "7004", "Closed", null);
        store(4, "7004", "Viewed", "u4");

        click(main, R.id.navigation_realisation);
        assertTrue(screen(main) instanceof RealisationFragment);
        RecyclerView list = main.findViewById(R.id.realisation_view_id);
        // Four rows are stored and three belong to card 7004, so the other card's row is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("04.05.2024 10:00:00", rowText(row(list, 0), R.id.real_time_id));
        assertEquals("03.05.2024 10:00:00", rowText(row(list, 1), R.id.real_time_id));
        assertEquals("01.05.2024 10:00:00", rowText(row(list, 2), R.id.real_time_id));
        assertEquals("Карта 7004", rowText(row(list, 0), R.id.real_card_id));
        // Row 0 is id 4, whose dose is 4 * 10 = 40, shown with one decimal.
        assertEquals("40.0 л", rowText(row(list, 0), R.id.real_dose_id));
        // Id 3 was Closed and has now been shown, so it is stored as Viewed. Id 2 belongs to
        // another card, is never shown and stays Closed.
        assertEquals("Viewed", query("SELECT state FROM Realisation WHERE id = 3"));
        assertEquals("Closed", query("SELECT state FROM Realisation WHERE id = 2"));

        // A collapsed row has no company view at all, not merely a hidden one.
        assertNull(row(list, 0).findViewById(R.id.real_company_id));
        row(list, 0).performClick();
        RealisationView full = row(list, 0);
        assertEquals("АЗС А-100\nТРК №3", rowText(full, R.id.real_company_id));
        assertEquals("ДТ", rowText(full, R.id.real_type_id));
        assertEquals("ул. Лесная 2", rowText(full, R.id.real_address_id));
        full.findViewById(R.id.real_holder_button_id).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map link ends with the row's center and object, 11 and 12.
        assertEquals("https://map.fuelnet.example/objects/filter/11/12", map.getDataString());
        full.findViewById(R.id.real_holder_open_check_id).performClick();
        // The receipt link carries the row's uid, u4.
        assertEquals("https://receipts.ikassa.by/?uid=u4", shadowOf(main).getNextStartedActivity().getDataString());

        // Row 1 is id 3, stored with a null uid, so its receipt button is gone.
        row(list, 1).performClick();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.real_holder_open_check_id).getVisibility());
        // Tapping the expanded row again collapses it.
        row(list, 0).performClick();
        assertNull(row(list, 0).findViewById(R.id.real_company_id));
    }
}
