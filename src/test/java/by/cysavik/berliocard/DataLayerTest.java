/*
 * Checks the background sync against fuelling rows stored straight into the local table: a
 * Processed row must be polled and a Closed row announced through the NewRealisation analytics
 * event. The test logs in with two cards, stops the scheduled sync so only its own sync() calls
 * run, and counts events with a counter registered under the test. The counter is unregistered in
 * finally so later tests do not see it. Opening the history tab must store the announced row as
 * Viewed, so a second sync announces nothing more.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

import app.db.FuelingEntry;
import events.Analytics;

public class DataLayerTest extends AppTestBase {

    /** Stores a row the way SaveFuelingRunnable does: id 0, the table gives the id. */
    private static void insert(String card, String time, double dose, String state) {
        FuelingEntry entry = new FuelingEntry();
        entry.cardId = card;
        entry.time = time;
        entry.dose = dose;
        entry.center = "1";
        entry.object = "1";
        entry.number = "1";
        entry.state = state;
        MainApplication.instance.database.workFlowDao().dao.insert(entry);
    }

    @Test
    public void syncPollsProcessedRowsAndAnnouncesClosedOnesUntilShown() throws Exception {
        server.register(PHONE, PASSWORD);
        server.addCard(PHONE, "7000000000000001", 1, 50);
        server.addCard(PHONE, "7000000000000002", 1, 50);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(login, PHONE, PASSWORD)).setup().get();
        MainApplication app = MainApplication.instance;
        await(() -> app.database.cardDao().getAllCards().size() == 2, "the cards stored");
        // Cancelled so that only the explicit sync() calls below touch the rows and change the
        // event count between the asserts.
        app.syncTask.cancel();
        insert("7000000000000001", "01.02.2024 10:00:00", 0, "Processed");
        insert("7000000000000002", "02.02.2024 11:00:00", 20.5, "Closed");
        int[] news = {0};
        Analytics.register(() -> news[0]++, "NewRealisation", this);
        try {
            // Setting lastSync ten seconds back means the check after sync() passes only if sync
            // stamped a newer time.
            Date before = new Date(System.currentTimeMillis() - 10000);
            app.lastSync = before;
            app.sync();
            assertTrue("the Processed row is polled within 5 s", app.lastSync.after(before));
            assertTrue("the Closed row is announced", news[0] > 0);

            click(main, R.id.navigation_realisation);

            int seen = news[0];
            app.sync();
            assertEquals("the shown row was stored as Viewed", seen, news[0]);
        } finally {
            Analytics.unregister(this);
        }
    }
}
