/*
 * Walks the parent's source sequence and applies the parent's transform to each item as next is
 * called.
 */
package app.sequence;

import java.util.Iterator;

public final class MappedIterator implements Iterator
{
    public final Iterator iterator;
    public final MappedSequence parent;

    public MappedIterator(MappedSequence parent) {
        this.parent = parent;
        // The source iterator is taken once, here, so each MappedIterator makes its own pass.
        this.iterator = this.parent.sequence.iterator();
    }


    public Object next() { return parent.transform.apply(iterator.next()); }
    public boolean hasNext() {
        return iterator.hasNext();
    }
    /**
     * Always refused, so the mapped view cannot change its source.
     */
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
