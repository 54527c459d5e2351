// Stand-in for zxing 3.3's FinderPatternFinder comparators: kind 1 furthest from the average module size first,
// kind 0 most confirmed first, then closest to the average.
package finder;

import java.util.Comparator;

public final class CenterComparator implements Comparator<FinderPattern> {

    private final float average;
    private final int kind;

    public CenterComparator(float average, int kind) {
        this.average = average;
        this.kind = kind;
    }

    @Override
    public int compare(FinderPattern a, FinderPattern b) {
        float deviationA = Math.abs(a.estimatedModuleSize - average);
        float deviationB = Math.abs(b.estimatedModuleSize - average);
        if (kind == 1) {
            return Float.compare(deviationB, deviationA);
        }
        int byCount = Integer.compare(b.count, a.count);
        return byCount != 0 ? byCount : Float.compare(deviationA, deviationB);
    }
}
