package app.cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.p0_2;
import androidx.fragment.app.v0_2;
import androidx.fragment.app.x_2;

import app.pager.PageAdapter;
import by.cysavik.berliocard.MainApplication;

/**
 * Класс-адаптер
 */
public final class CardPagerAdapter extends PageAdapter
{
    /**
     * Fragment manager that owns every fragment this adapter detaches.
     */
    public final p0_2 fragmentManager;
    public final int pageCount;
    public final int cardCount;

    /**
     * Транзакция FragmentManager-а, в которую добавляется отсоединение фрагментов
     */
    public androidx.fragment.app.a_2 transaction = null;
    public x_2 currentFragment = null;
    public boolean transactionOpen;


    public CardPagerAdapter(p0_2 fragmentManager)
    {
        this.fragmentManager = fragmentManager;
        this.pageCount = 1;
        // The card count is read once, at construction, so cards added later are not reflected.
        this.cardCount = MainApplication.Companion.instanceInner.getDataStore().getCards().size();
    }


    @Override public final void prepareContainer(ViewGroup container) {
        // The pager container needs a view id, so a container without one is refused here.
        if (container.getId() == View.NO_ID)
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }


    @Override
    public final void detachFragment(x_2 fragment)
    {
        // One transaction is created lazily and then reused, so several detaches are batched until
        // it is committed.
        if (this.transaction == null) {
            this.transaction = new androidx.fragment.app.a_2(this.fragmentManager);
        }
        androidx.fragment.app.a_2 transaction1 = this.transaction;

        final p0_2 fragmentManager = fragment.s;
        // A fragment held by another manager cannot be detached through this transaction.
        if (fragmentManager != null && fragmentManager != transaction1.q) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        // Operation code 6 queues a detach of the fragment.
        transaction1.b(new v0_2(6, fragment));

        // Clears the current-fragment reference so that a detached fragment is not still treated
        // as current.
        if (fragment.equals(currentFragment)) {
            currentFragment = null;
        }
    }
}
