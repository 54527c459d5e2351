// Stand-in for androidx SparseArrayCompat: int keys and their values in parallel arrays, size in use.
package app.store;

public final class IndexedStore {
    public int[] keys = new int[10];
    public Object[] values = new Object[10];
    public int size;
}
