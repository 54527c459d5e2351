// Stand-in for androidx SparseArrayCompat as the ViewModel store reads it: the values and how many are in use.
package app.store;

public final class IndexedStore {
    public Object[] values = new Object[10];
    public int size;
}
