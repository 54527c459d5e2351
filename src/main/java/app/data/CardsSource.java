/*
 * Hands out one LiveData per requested section and remembers it in a weak map, so reload can push
 * fresh cards into every LiveData still held elsewhere. Sections are 1-based positions in the
 * stored card list.
 */
package app.data;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.db.GradeInfo;
import by.cysavik.berliocard.MainApplication;

/**
 * Section number (1-based) → the stored card at that place. {@link #reload()} refreshes every card
 * handed out, after the cards were stored again.
 */
public final class CardsSource implements Function<Integer, LiveData<GradeInfo>> {

    /**
     * Weak keys let a LiveData drop out once nothing else holds it; the lock guards the map
     * between apply and reload.
     */
    private static final Map<MutableLiveData<GradeInfo>, Integer> sources = new WeakHashMap<>();

    @Override
    public LiveData<GradeInfo> apply(Integer section) {
        MutableLiveData<GradeInfo> data = new MutableLiveData<>();
        synchronized (sources) {
            sources.put(data, section);
        }
        GradeInfo card = card(section);
        // A section outside the card list leaves the LiveData without a value until a reload finds
        // a card there.
        if (card != null) {
            data.setValue(card);
        }
        return data;
    }

    /** Call on the UI thread. */
    public static void reload() {
        List<Map.Entry<MutableLiveData<GradeInfo>, Integer>> entries;
        synchronized (sources) {
            // Entries are copied under the lock and updated outside it, so observers run without
            // the lock held.
            entries = new ArrayList<>(sources.entrySet());
        }
        ArrayList cards = MainApplication.instance.database.cardDao().getAllCards();
        for (Map.Entry<MutableLiveData<GradeInfo>, Integer> entry : entries) {
            GradeInfo card = card(cards, entry.getValue());
            if (card != null) {
                entry.getKey().setValue(card);
            }
        }
    }

    public static GradeInfo card(int section) {
        return card(MainApplication.instance.database.cardDao().getAllCards(), section);
    }

    private static GradeInfo card(ArrayList cards, int section) {
        // With 3 cards, section 1 gives index 0 and section 4 gives null.
        return section >= 1 && section <= cards.size() ? (GradeInfo) cards.get(section - 1) : null;
    }
}
