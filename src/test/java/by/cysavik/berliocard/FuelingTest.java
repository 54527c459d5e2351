/*
 * Drives fuelling through the UI against the test server: preparation after a scanned pump, a
 * start the server refuses, and a fuelling followed by sync until its row closes. Each test gets a
 * card through mainWithCard, registers nozzles and pumps on the server and scans the pump code. It
 * then waits with await for answers that arrive off the main thread. The shared FuelingState holds
 * dose, price, fuel and limits, and the local Realisation table is read through last() to check
 * what was stored at each step.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import app.dispatch.FuelingState;
import history.HistoryFragment;
import home.HomeFragment;
import profile.ProfileFragment;
import server.ApiServer;

public class FuelingTest extends AppFlow {

    /**
     * Sets the text and then fires the Done action, the same path the soft keyboard takes to
     * commit a dose.
     */
    private static void typeDose(MainActivity main, String litres) {
        EditText dose = main.findViewById(R.id.dose_edit_id);
        dose.setText(litres);
        dose.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void preparationWaitsForNozzleTakesDoseAndStartsFuelling() throws Exception {
        MainActivity main = mainWithCard("7002", 40);
        // The price 5460 comes back from FuelingState as 54.6 below, a factor of 100.
        server.addNozzle("21", "22", "3", 2, "АИ-95", 5460);
        // maxDoseMl is the pump's limit in millilitres: 25000 ml is 25 l, below the card's 40 l.
        server.addPump("21", "22", "3").maxDoseMl = 25000;
        scanPump(main, "21/22/3");

        assertEquals("АЗС А-100", textOf(main, R.id.pumpName));
        assertTrue(textOf(main, R.id.pumpStreet).startsWith("ул. Пригородная 1"));
        assertEquals("ТРК №3", textOf(main, R.id.pumpNumber));
        assertEquals("7002", textOf(main, R.id.card_info_id));
        await(() -> dialogMessage() != null, "the nozzle poll");
        assertEquals("Снимите заправочный пистолет", dialogMessage());
        assertEquals(text(main, R.string.WaitGrade), textOf(main, R.id.gradeNumber));
        // Closes the nozzle prompt so that the next dialog read is the start warning.
        pressOk();

        // With no nozzle lifted, a start is refused with a dialog, and no fuelling is asked for.
        click(main, R.id.start_fueling_id);
        assertEquals(text(main, R.string.NoSelectedGrade), dialogMessage());
        pressOk();

        click(main, R.id.btn_20l);
        assertEquals("20.0", textOf(main, R.id.dose_edit_id));
        typeDose(main, "15");
        assertEquals(15.0, FuelingState.getDose(), 0);
        // An emptied or unparsable field keeps the dose and shows it again, on Done and on leaving the field.
        typeDose(main, "");
        assertEquals("15.0", textOf(main, R.id.dose_edit_id));
        EditText field = main.findViewById(R.id.dose_edit_id);
        field.setText(".");
        field.getOnFocusChangeListener().onFocusChange(field, false);
        assertEquals("15.0", textOf(main, R.id.dose_edit_id));
        assertEquals(15.0, FuelingState.getDose(), 0);
        // The field shows 40.0, so this preset is capped at the card's 40 l limit.
        click(main, R.id.btn_999l);
        assertEquals("40.0", textOf(main, R.id.dose_edit_id));

        server.liftNozzle("21", "22", "3", 2);
        await(() -> textOf(main, R.id.gradeNumber).equals("Заправочный пистолет 2"), "the lifted nozzle");
        assertEquals("АИ-95", FuelingState.getFuelName());
        assertEquals(54.6, FuelingState.getPrice(), 1e-9);
        // The change-pump answer lowers the card's 40 l to the pump's 25 l and restores the pump panel.
        await(() -> textOf(main, R.id.dose_edit_id).equals("25.0"), "the pump's limit");
        assertEquals(1f, main.findViewById(R.id.pump_info_content_id).getAlpha(), 0);

        // The start request carries the capped dose in millilitres: 25.0 l is sent as 25000.
        click(main, R.id.start_fueling_id);
        await(() -> screen(main) instanceof HistoryFragment, "the wait screen");
        assertEquals(25.0, FuelingState.getMaxDose(), 0);
        ApiServer.Fueling fueling = server.fuelings().get(0);
        assertEquals(25000, fueling.requestedMl);
        assertEquals(2, fueling.nozzle);
        assertEquals("7002", fueling.card);
        // The newest stored row is Processed once the server has started the fuelling.
        assertEquals("Processed", last("state"));
        assertEquals("АИ-95", last("fuel"));
        assertEquals("7002", last("cardId"));
    }

    @Test
    public void startRefusedByServerShowsItsReasonStoresNothingAndGoesHome() throws Exception {
        MainActivity main = mainWithCard("7005", 40);
        server.addNozzle("21", "22", "3", 1, "АИ-92", 5100);
        server.liftNozzle("21", "22", "3", 1);
        scanPump(main, "21/22/3");
        await(() -> textOf(main, R.id.gradeNumber).equals("Заправочный пистолет 1"), "the lifted nozzle");
        await(() -> main.findViewById(R.id.pump_info_content_id).getAlpha() == 1f, "the pump's limit");

        // 60 l is above both the card's 40 l and the pump's limit. The literal message checked
        // below is not a string resource, and neither the server nor the local table records a
        // fuelling.
        typeDose(main, "60");
        click(main, R.id.start_fueling_id);
        await(() -> dialogMessage() != null, "the refusal");
        assertEquals("Недопустимая доза", dialogMessage());
        assertTrue(server.fuelings().isEmpty());
        assertEquals(null, last("state"));

        // Closing the refusal must return to the home screen.
        pressOk();
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void syncFollowsFuellingUntilClosedThenFinishScreenAndHistoryIconUntilHistoryOpens() throws Exception {
        MainActivity main = mainWithCard("7003", 40);
        server.addNozzle("31", "32", "1", 3, "ДТ", 5000);
        server.liftNozzle("31", "32", "1", 3);
        // A slower flow rate keeps the fuelling going while the wait screen is checked.
        server.setFlowRate(0.5);
        scanPump(main, "31/32/1");
        await(() -> textOf(main, R.id.gradeNumber).equals("Заправочный пистолет 3"), "the lifted nozzle");
        click(main, R.id.btn_10l);
        click(main, R.id.start_fueling_id);

        await(() -> last("uid") != null, "the first state answer");
        // Marks the first state answer. The finish must come more than 4000 ms later, allowing 1 s
        // of slack on the 5 s gap between polls.
        long asked = System.currentTimeMillis();
        assertEquals("Processed", last("state"));
        assertTrue(screen(main) instanceof HistoryFragment);
        await(() -> textOf(main, R.id.history_status_id).equals("ДТ"), "the fuel on the wait screen");

        // Hanging the nozzle ends the fuelling on the server, and the next poll should close the
        // row and open the finish screen.
        server.hangNozzle("31", "32", "1");
        await(() -> screen(main) instanceof ProfileFragment, "the finish screen");
        assertTrue("asks at least 5 s apart", System.currentTimeMillis() - asked > 4000);
        ApiServer.Fueling fueling = server.fuelings().get(0);
        assertEquals("Closed", last("state"));
        // The stored dose is the server's millilitres divided by 1000, for example 10000 ml gives
        // 10.0. The stored amount is the kopecks divided by 100.
        assertEquals(fueling.doseMl / 1000.0, Double.parseDouble(last("dose")), 1e-9);
        assertEquals(fueling.amountKopecks() / 100.0, Double.parseDouble(last("amount")), 1e-9);
        MenuItem history = main.bottomNav.getMenu().findItem(R.id.navigation_realisation);
        // realisations_n marks unseen history, and opening the history tab must bring back the
        // plain icon.
        await(() -> shadowOf(history.getIcon()).getCreatedFromResId() == R.drawable.realisations_n, "the new-history icon");
        click(main, R.id.navigation_realisation);
        assertEquals(R.drawable.realisations, shadowOf(history.getIcon()).getCreatedFromResId());
    }
}
