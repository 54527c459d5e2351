/*
 * Tests the card flow end to end against ApiServer. mainWithCards registers a user with two cards
 * whose fields differ and logs in through LoginActivity. It then starts MainActivity and waits
 * until the pager inside the home fragment has two pages. One test checks the stored rows, the
 * page texts and that paging changes the fuelling card. The other checks that the periodic poll
 * picks up a card added later.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.cards.CardNavigationFragment;
import app.db.GradeInfo;
import app.dispatch.FuelingState;
import server.ApiServer;

public class CardsTest extends AppTestBase {

    private ViewPager pager;
    private CardNavigationFragment cards;

    /**
     * The first card leaves iso unset while the second sets it to USD. This lets the first test
     * check both a default and a given currency.
     */
    private void mainWithCards() throws InterruptedException {
        server.register(PHONE, PASSWORD);
        ApiServer.Card first = server.addCard(PHONE, "7000000000000001", 1, 50);
        first.summ = "12.50";
        first.firmName = "ООО Ромашка";
        ApiServer.Card second = server.addCard(PHONE, "7000000000000002", 2, 80);
        second.iso = "USD";
        second.dayNorm = "30";
        second.monthNorm = "600";
        second.status = "Заблокирована";
        second.type = "Топливная";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(login, PHONE, PASSWORD)).setup().get();
        // The card fragment is a child of the fragment in the main container, not of the activity.
        cards = (CardNavigationFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_main_fragment)
                .getChildFragmentManager().findFragmentById(R.id.home_cards_container_id);
        pager = main.findViewById(R.id.card_pager_id);
        // The cards arrive from a background request, so the test waits with the looper running
        // until both pages exist.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, "two cards");
    }

    private String page(int position, int id) {
        // This is the tag FragmentPagerAdapter gives each page. The page must already be created,
        // or the lookup returns null.
        Fragment page = cards.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.card_pager_id + ":" + position);
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    private static List<String> storedNumbers() {
        List<String> numbers = new ArrayList<>();
        // The query runs synchronously on the test thread, which openDatabase allows through
        // allowMainThreadQueries.
        for (Object card : MainApplication.instance.database.cardDao().getAllCards()) {
            numbers.add(((GradeInfo) card).number);
        }
        return numbers;
    }

    @Test
    public void cardsAreLoadedStoredShownAndPagedForFueling() throws Exception {
        // FuelingState is static, so this clears a card left by an earlier test. The later check
        // then proves the login set it.
        FuelingState.setGradeInfo(null);
        mainWithCards();

        assertEquals(List.of("7000000000000001", "7000000000000002"), storedNumbers());
        // Page 0 is selected first, so its card is the one to pay with.
        assertEquals("7000000000000001", FuelingState.getGradeInfo().number);
        assertEquals("12.50", page(0, R.id.card_summ_id));
        assertEquals("BYN", page(0, R.id.card_summ_iso_id));
        assertEquals("ООО Ромашка", page(0, R.id.card_firm_name_id));
        assertEquals("7000000000000001", page(0, R.id.card_num_id));

        pager.setCurrentItem(1);
        // Idling runs the page-change work posted to the main looper before the card is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7000000000000002", FuelingState.getGradeInfo().number);
        assertEquals("USD", page(1, R.id.card_summ_iso_id));
        // Day and month norms show with a short prefix and a line break before the number.
        assertEquals("с/н\n30", page(1, R.id.card_day_summ_id));
        assertEquals("м/н\n600", page(1, R.id.card_month_summ_id));
        assertEquals("Заблокирована", page(1, R.id.card_status_id));
        assertEquals("7000000000000002", page(1, R.id.card_num_id));
        assertEquals("Топливная", page(1, R.id.card_type_id));
    }

    @Test
    public void pollReloadsCardsEvery35Seconds() throws Exception {
        mainWithCards();
        // The test waits out the login's load, so the reload below is one the poll starts.
        await(() -> cards.cardsLoader == null, "no request in flight");
        server.addCard(PHONE, "7000000000000003", 1, 10);
        // The poll runs on the worker thread by the system clock: its last run is set 35 s back.
        cards.pollTask.enqueueTime = System.currentTimeMillis() - 35001;
        await(() -> pager.getAdapter().getCount() == 3, "the third card");
        // Stored cards keep the server's order, so the new card is at index 2.
        assertEquals("7000000000000003", storedNumbers().get(2));
    }
}
