/*
 * Adapts an item sequence to Iterable so it works in for-each loops, passing every iterator() call
 * on to the sequence.
 */
package app.sequence;

import app.source.SourceSequence;

import java.util.Iterator;

public final class SequenceIterable implements Iterable
{
    public final ItemSequence sequence;

    public SequenceIterable(SourceSequence sequence) {
        this.sequence = sequence;
    }

    @Override public Iterator iterator() { return this.sequence.iterator(); }
}
