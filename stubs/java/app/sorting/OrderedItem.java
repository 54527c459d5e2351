// Stand-in for an item sorted by its int order (the copied comparator's element).
package app.sorting;

public class OrderedItem {
    public final int order;

    public OrderedItem(int order) {
        this.order = order;
    }
}
