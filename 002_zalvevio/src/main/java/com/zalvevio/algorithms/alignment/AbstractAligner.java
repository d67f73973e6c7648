package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;

import java.util.List;

/**
 * Abstract class shared by alignment algorithms.
 * Provides general handling of the split matrix scheme.
 */
public abstract class AbstractAligner extends AbstractProgressMeasurable implements AlignmentBuilder {
    /**
     * The underlying aligner doing the actual computations.
     */
    protected LinearSpaceEngine aligner;
    /**
     * Attributes related to the split matrix scheme.
     */
    protected int splitRow;
    /**
     * splitRow also acts as the cache flag: -1 means no score has been computed yet.
     */
    protected int splitState;
    protected int splitColumn;

    public static boolean bypass;

    public AbstractAligner(LinearSpaceEngine aligner) {
        this.aligner = aligner;
        resetCache();
    }

    /**
     * Helper method giving a sub activity if the argument is not null.
     */
    protected Activity subActivity(Activity activity, double low, double high) {
        // Returns null for a null activity, so callers can pass the result straight on. The child
        // receives the share high - low.
        Activity result = activity;
        if (!bypass) {
            if (result == null)
                return null;
            result = activity.getChildActivity(high - low);
        }
        return result;
    }

    /**
     * Gets the underlying aligner used by this aligner.
     * @return the underlying aligner.
     */
    public LinearSpaceEngine getAligner() {
        return aligner;
    }

    public void setFirstSequence(Object seq) {
        aligner.setFirstSequence(seq);
        resetCache();
    }

    public void setSecondSequence(Object seq) {
        aligner.setSecondSequence(seq);
        resetCache();
    }

    /**
     * Computes the best alignment based on the data in the underlying aligner. If a score
     * has already been computed, the scoring pass is skipped.
     * @return this aligner's alignment as an int array.
     */
    public int[][] align() {
        if (!bypass && shouldStop())
            return null;
        setProgress(0);
        double pct = 0;
        // A cached score gives the whole progress range to the alignment step. Otherwise the first
        // half goes to scoring.
        if (!bypass && !isCached()) {
            pct = 0.5;
            computeScore(subActivity(progressMeasurer, 0, pct));
            if (shouldStop())
                return null;
        }
        return computeAlignment(subActivity(progressMeasurer, pct, 1));
    }

    protected abstract int[][] computeAlignment(Activity activity);

    /**
     * Calls <code>align()</code> and builds a result object from it.
     *
     * @return a result object built using the buildResult() method.
     */
    public Object getAlignmentResult() {
        // Returns null when the run was stopped.
        int[][] alignment = align();
        if (bypass)
            return this;
        return shouldStop() ? null : buildResult(alignment);
    }

    /**
     * Hirschberg alignment algorithm. The recursive divide and conquer strategy is used to
     * keep the algorithm in linear space. Subproblems no larger than <code>maxSize</code>
     * are aligned directly.
     *
     * @param recursions an accumulating array to deposit each recursion bounds.
     */
    protected void alignRecursive(List<int[]> recursions, int startRow, int startColumn, int startState,
                                  int endRow, int endColumn, int endState, int maxSize, Activity activity) {
        if (shouldStop())
            return;
        if (bypass || activity != null)
            activity.setProgress(0);
        // Counts rows and columns inclusive of both ends. For example, rows 0..9 and columns 0..19
        // give 10 * 20 = 200.
        int area = (endRow - startRow + 1) * (endColumn - startColumn + 1);
        int column = area;
        if (!bypass) {
            // Subproblems up to maxSize cells are aligned directly by the underlying aligner.
            if (area <= maxSize) {
                if (aligner instanceof ProgressMeasurable)
                    ((ProgressMeasurable) aligner).setActivity(activity);
                aligner.computePath(startRow, startColumn, startState, endRow, endColumn, endState);
                if (shouldStop())
                    return;
                int[] alignment = aligner.getAlignedA();
                int[] gapsInRecursive = aligner.getAlignedB();
                // For each step, stores the index consumed in each sequence, or -1 where the path
                // did not advance there. For example, a path going 3 to 4 records 3, and an
                // unchanged path records -1.
                for (int i = 1; i < alignment.length; i++) {
                    int scanEndRow = -1;
                    int scanStartColumn = -1;
                    if (alignment[i] != alignment[i - 1])
                        scanEndRow = alignment[i] - 1;
                    if (gapsInRecursive[i] != gapsInRecursive[i - 1])
                        scanStartColumn = gapsInRecursive[i] - 1;
                    recursions.add(new int[]{scanEndRow, scanStartColumn});
                }
                if (shouldStop())
                    return;
                if (activity != null)
                    activity.setProgress(1);
                return;
            }

            // Split at the middle column.
            if (aligner instanceof ProgressMeasurable)
                ((ProgressMeasurable) aligner).setActivity(subActivity(activity, 0, 0.5));
            // Integer midpoint. For example, columns 4 and 9 give 6.
            column = (startColumn + endColumn) / 2;
        }
        // findSplit gives the row where the path crosses this column. The split state becomes the
        // first half's end state and the second half's start state, so the halves join in the same
        // state. The first half is aligned first, which keeps recursions in path order.
        int split = aligner.align(startRow, startColumn, startState, endRow, endColumn, endState, column);
        int state = shouldStop() ? 1 : 0;
        if (!bypass) {
            if (state != 0)
                return;
            state = aligner.getBestState();
        }
        if (shouldStop())
            return;
        if (bypass || activity != null)
            activity.setProgress(0.5);
        // First half
        alignRecursive(recursions, startRow, startColumn, startState, split, column, state, maxSize, subActivity(activity, 0.5, 0.75));
        // Last half.
        alignRecursive(recursions, split, column, state, endRow, endColumn, endState, maxSize, subActivity(activity, 0.75, 1.0));
        if (shouldStop())
            return;
        if (bypass || activity != null)
            activity.setProgress(1);
    }

    /**
     * Gets the score of the best alignment found by this aligner. This method will
     * compute the score if necessary.
     *
     * @return the score of the best alignment found by this aligner.
     */
    public int getScore() {
        return computeScore(progressMeasurer);
    }

    protected abstract int computeScore(Activity activity);

    /**
     * Sets the cache to dirty such that next call to align() will cause
     * the alignment to be recomputed.
     */
    protected void resetCache() {
        // Marks the score as not computed.
        splitRow = -1;
    }

    /**
     * @return true if a score already has been computed.
     */
    protected boolean isCached() {
        // True once computeScore has stored a split row.
        int cached = splitRow;
        if (!bypass)
            cached = cached != -1 ? 1 : 0;
        return (cached & 1) != 0;
    }
}
