/*
 * Supplies ViewPager pages, one CardSectionFragment per card stored in the database. The page
 * count is fixed when the adapter is built, and each page learns its 1-based section number from
 * its arguments. Detached fragments are gathered into one FragmentManager transaction, opened on
 * first use.
 */
package app.cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentPagerAdapter;
import by.cysavik.berliocard.MainApplication;

/**
 * Класс-адаптер
 */
public final class CardPagerAdapter extends FragmentPagerAdapter
{
    public final FragmentManager fragmentManager;
    public final int pageCount;
    public final int cardCount;

    /**
     * Транзакция FragmentManager-а, в которую добавляется отсоединение фрагментов
     */
    public FragmentTransaction transaction = null;
    public Fragment currentFragment = null;
    public boolean transactionOpen;


    public CardPagerAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager, 1);
        this.fragmentManager = fragmentManager;
        this.pageCount = 1;
        // The card table is queried once, here; getCount keeps returning this number, so cards
        // added later only appear with a new adapter.
        this.cardCount = MainApplication.instance.database.cardDao().getAllCards().size();
    }


    public final void prepareContainer(ViewGroup container) {
        // Fragments are tied to their container by view id, so a container without one is
        // rejected.
        if (container.getId() == View.NO_ID)
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }


    public final void detachFragment(Fragment fragment)
    {
        // Opened on first use and then reused, so several detaches land in the same transaction.
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        FragmentTransaction transaction1 = this.transaction;

        final FragmentManager fragmentManager = fragment.getFragmentManager();
        // A fragment with no manager yet passes; one owned by another manager is refused.
        if (fragmentManager != null && fragmentManager != this.fragmentManager) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        transaction1.detach(fragment);

        // Forget the current page if it is the one being detached.
        if (fragment.equals(currentFragment)) {
            currentFragment = null;
        }
    }

    @Override public final int getCount() {
        return cardCount;
    }

    @Override public final Fragment getItem(int position) {
        CardSectionFragment fragment = new CardSectionFragment();
        android.os.Bundle arguments = new android.os.Bundle();
        // Positions start at 0 while sections start at 1, so page 0 gets section 1.
        arguments.putInt("section_number", position + 1);
        fragment.setArguments(arguments);
        return fragment;
    }
}
