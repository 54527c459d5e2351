package app.paging;

import app.data.CardsSource;
import app.db.GradeInfo;
import app.dispatch.FuelingState;

/**
 * Follows the card pager: the card on the selected page is the card the fuelling is paid with.
 */
public final class PageTracker {
    public static volatile int selectedPage;

    private PageTracker() {
    }

    /** page is 1-based. */
    public static void selectPage(int page) {
        selectedPage = page;
        GradeInfo card = CardsSource.card(page);
        // A page without a card moves selectedPage but keeps the previous card for the fuelling.
        if (card != null) {
            FuelingState.setGradeInfo(card);
        }
    }
}
