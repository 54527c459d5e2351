// Stand-in for Kotlin's TakeSequence iterator: at most count items of the underlying sequence.
package app.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.sequence.CountedSequence;

public final class TakeIterator implements Iterator {
    private final Iterator iterator;
    private int left;

    public TakeIterator(CountedSequence sequence) {
        this.left = sequence.count;
        this.iterator = sequence.sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return left > 0 && iterator.hasNext();
    }

    @Override
    public Object next() {
        if (left == 0) {
            throw new NoSuchElementException();
        }
        left--;
        return iterator.next();
    }
}
