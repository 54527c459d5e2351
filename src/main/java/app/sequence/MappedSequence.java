/*
 * Maps a source sequence lazily: nothing is transformed until an iterator is taken, and each
 * iterator() call starts a new pass through MappedIterator.
 */
package app.sequence;

import app.function.Transform;
import app.source.SourceSequence;

import java.util.Iterator;

public final class MappedSequence implements ItemSequence
{
    public final ItemSequence sequence;
    public final Transform transform;

    public MappedSequence(SourceSequence sequence, Transform transform) {
        this.sequence = sequence;
        this.transform = transform;
    }

    @Override public Iterator iterator() {
        return new MappedIterator(this);
    }
}
