/*
 * A ViewModel owning one IndexedStore. FACTORY lets a ViewModelProvider build it, and onCleared
 * runs when its owner goes away.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.store.IndexedStore;

import java.util.Objects;

public final class StoreViewModel extends ViewModel
{
    /**
     * One factory shared by all callers, and it builds a StoreViewModel whatever class is
     * requested.
     */
    public static final ViewModelFactory FACTORY = new ViewModelFactory();

    public final IndexedStore store = new IndexedStore();

    @Override public final void onCleared() {
        IndexedStore store = this.store;
        int size = store.size;

        if (size > 0) {
            Objects.requireNonNull(store.values[0]);
            throw null;
        } else {
            Object[] values = store.values;

            for(int i = 0; i < size; ++i) {
                values[i] = null;
            }

            // Leaves the store reporting zero entries.
            store.size = 0;
        }
    }

}
