/*
 * Keeps fixed-size working arrays for balancing counts across bins and offers static helpers. Two
 * of them nudge the count whose score is lowest or highest. The third tests whether a bin
 * histogram meets a ratio limit and a spread limit.
 */
package app.model;

import app.base.BaseBalancer;

public abstract class HistogramBalancer extends BaseBalancer
{
    public final int[] leftCounts;
    public final int[] bins;
    public final float[] leftScores;
    public final float[] rightScores;
    public final int[] firstHalf;
    public final int[] secondHalf;


    public HistogramBalancer() {
        // The sizes are fixed: four counts and four scores of each kind, eight bins, and two
        // halves of four bins each.
        leftCounts = new int[4];
        bins = new int[8];
        leftScores = new float[4];
        rightScores = new float[4];
        firstHalf = new int[bins.length/2];
        secondHalf = new int[bins.length/2];
    }


    public static void decrementMin(int[] leftCounts, float[] leftScores)
    {
        int index = 0;
        float min = leftScores[index];

        // Only the first leftCounts.length scores are read, and the strict comparison keeps the
        // earliest index on ties, so scores {0.5, 0.2, 0.2, 0.9} decrement count 1.
        for (int i=1; i < leftCounts.length; i++) {
            if (leftScores[i] < min) {
                index = i;
                min = leftScores[index];
            }
        }

        leftCounts[index]--;
    }


    /**
     * Mirrors decrementMin, and on ties it also keeps the earliest index of the largest score.
     */
    public static void incrementMax(int[] leftCounts, float[] leftScores)
    {
        int index = 0;
        float max = leftScores[index];

        for (int i=1; i < leftCounts.length; i++) {
            if (leftScores[i] > max) {
                index = i;
                max = leftScores[index];
            }
        }

        leftCounts[index]++;
    }


    // The first two bins must hold a bounded share of the total,
    // and the largest bin must stay below ten times the smallest one.
    public static boolean isWellBalanced(int[] bins)
    {
        int leftBins = bins[0] + bins[1];
        int rightBins = bins[2] + bins[3];

        // Only bins 0 to 3 enter the ratio; if all four are zero the ratio is NaN and the check
        // fails.
        float leftRight = (float)leftBins / (float)(leftBins + rightBins);
        // Accepts roughly 0.792 to 0.893: bins {4, 4, 1, 1, ...} give 8 / 10 = 0.8 and pass.
        boolean ready = leftRight >= 38f /48f && leftRight <= 75f/84f;

        if (ready) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;

            // The spread is taken over every bin, not just the first four.
            for (int bin : bins) {
                if (bin > max) max = bin;
                if (bin < min) min = bin;
            }

            // With non-negative bins, any zero bin makes min*10 zero, so the histogram fails.
            return max < min*10;
        }

        return false;
    }
}
