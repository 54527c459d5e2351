// Stand-in for zxing's FinderPatternFinder as the QR reader drives it (row scan in the caller): cross-checks run in
// zxing core's FinderPatternFinder, whose centres are copied into possibleCenters after each check.
package finder;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.qrcode.detector.FinderPatternFinder;

import common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PatternFinder {

    public final List<FinderPattern> possibleCenters = new ArrayList<>();
    public boolean hasSkipped;
    private final CrossChecker checker;

    public PatternFinder(BitMatrix image, ResultPointCallback callback) {
        this.checker = new CrossChecker(image.bits, callback);
    }

    public static void clearCounts(int[] stateCount) {
        Arrays.fill(stateCount, 0);
    }

    public static boolean foundPatternCross(int[] stateCount) {
        return CrossChecker.isCross(stateCount);
    }

    public boolean handlePossibleCenter(int i, int j, int[] stateCount) {
        boolean found = checker.check(stateCount, i, j);
        // Replaced after every check, so edits made to this list are lost and never reach the
        // checks.
        possibleCenters.clear();
        for (com.google.zxing.qrcode.detector.FinderPattern center : checker.centers()) {
            possibleCenters.add(new FinderPattern(center.getX(), center.getY(),
                    center.getEstimatedModuleSize(), center.getCount()));
        }
        return found;
    }

    // True when at least three centres were each seen twice and their module sizes agree within 5% in total.
    public boolean haveMultiplyConfirmedCenters() {
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        for (FinderPattern pattern : possibleCenters) {
            if (pattern.count >= 2) {
                confirmedCount++;
                totalModuleSize += pattern.estimatedModuleSize;
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        float average = totalModuleSize / possibleCenters.size();
        float totalDeviation = 0.0f;
        for (FinderPattern pattern : possibleCenters) {
            totalDeviation += Math.abs(pattern.estimatedModuleSize - average);
        }
        return totalDeviation <= 0.05f * totalModuleSize;
    }

    private static final class CrossChecker extends FinderPatternFinder {

        CrossChecker(com.google.zxing.common.BitMatrix image, ResultPointCallback callback) {
            super(image, callback);
        }

        static boolean isCross(int[] stateCount) {
            return foundPatternCross(stateCount);
        }

        boolean check(int[] stateCount, int i, int j) {
            return handlePossibleCenter(stateCount, i, j);
        }

        List<com.google.zxing.qrcode.detector.FinderPattern> centers() {
            return getPossibleCenters();
        }
    }
}
