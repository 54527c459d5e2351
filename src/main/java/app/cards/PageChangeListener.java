package app.cards;

import app.db.LogDelegate;
import app.pager.PageListener;
import app.paging.PageTracker;

public final class PageChangeListener implements PageListener
{
    public final CardNavigationFragment fragment;


    public PageChangeListener(CardNavigationFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public final void pageScrolled(float positionOffset, int positionOffsetPixels) {
    }


    @Override public final void pageSelected(int position) {
        LogDelegate loggerDelegate = fragment.logger;
        loggerDelegate.getClass();
        // Positions are zero-based here but passed to the tracker as one-based.
        PageTracker.selectPage(position + 1);
    }


    @Override public final void scrollStateChanged(int state) {
    }
}
