/*
 * Reports the selected pager page to PageTracker and ignores the scroll callbacks.
 */
package app.cards;

import app.db.DataStore;
import androidx.viewpager.widget.ViewPager;
import app.paging.PageTracker;

public final class PageChangeListener implements ViewPager.OnPageChangeListener
{
    public final CardNavigationFragment fragment;


    public PageChangeListener(CardNavigationFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override public final void onPageSelected(int position) {
        DataStore loggerDelegate = fragment.logger;
        loggerDelegate.getClass();
        // Adds 1 so the tracker sees the same 1-based number that CardPagerAdapter puts in
        // section_number: page 0 is section 1.
        PageTracker.selectPage(position + 1);
    }


    @Override public final void onPageScrollStateChanged(int state) {
    }
}
