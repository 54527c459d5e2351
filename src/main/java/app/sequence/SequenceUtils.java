/*
 * Collects a sequence into a List and chooses the kind of list by the number of items.
 */
package app.sequence;

import collections.EmptyList;
import app.collection.SequencesBase;
import collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceUtils extends SequencesBase
{
    public static final List toList(ItemSequence sequence) {
        ArrayList destination = new ArrayList();
        List result = destination;

        // The whole sequence is drained first, so an endless sequence never returns.
        for (Iterator iterator = sequence.iterator(); iterator.hasNext(); )
            destination.add(iterator.next());

        // No items yield the shared EmptyList instance, one item yields a list built by listOf,
        // and two or more yield the ArrayList itself.
        switch (destination.size()) {
            case 0:
                result = EmptyList.INSTANCE;
                break;
            case 1:
                result = CollectionsKt.listOf(destination.get(0));
                break;
        }

        return result;
    }
}
