/*
 * Orders OrderedItem objects by ascending order field, so lower values sort first; any other
 * object type fails the cast.
 */
package app.sorting;

import java.io.Serializable;
import java.util.Comparator;

public final class OrderComparator implements Serializable, Comparator {
      @Override
      public final int compare(Object first, Object second) {
          OrderedItem firstItem = (OrderedItem) first;
          OrderedItem secondItem = (OrderedItem) second;
          return firstItem.order - secondItem.order;
      }
}
