// Stand-in for Kotlin's Sequence: a lazily iterated series of items.
package app.sequence;

import java.util.Iterator;

public interface ItemSequence {
    Iterator iterator();
}
