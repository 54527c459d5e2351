/*
 * Pairs an item sequence with a non-negative count and, when iterated, hands both to a
 * TakeIterator.
 */
package app.sequence;

import app.collection.TakeIterator;
import checks.Checks;

import java.util.Iterator;

public final class CountedSequence implements ItemSequence
{
    public final ItemSequence sequence;
    public final int count;

    public CountedSequence(ItemSequence sequence, int count)
    {
        Checks.checkNotNull(sequence, "sequence");
        this.sequence = sequence;
        this.count = count;
        // A negative count fails at construction: -1 gives the message count must be non-negative,
        // but was -1.
        if ((count >= 0 ? 1 : 0) == 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + count + ".").toString());
        }
    }

    @Override public Iterator iterator() {
        return new TakeIterator(this);
    }

}
