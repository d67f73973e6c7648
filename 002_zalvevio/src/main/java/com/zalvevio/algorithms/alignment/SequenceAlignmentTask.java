package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Linear space aligner in the manner of Hirschberg. A first pass finds the split
 * point at the middle column, after which each half is aligned recursively.
 */
public class SequenceAlignmentTask extends AbstractAligner {


    /**
     * Runs the split at the middle column once in computeScore, then computeAlignment aligns the
     * two halves recursively.
     */
    public SequenceAlignmentTask(LinearSpaceEngine aligner) {
        super(aligner);
    }

    /*
     This method computes the score and the split point without producing the
     actual alignment.
     */

    @Override
    protected int computeScore(Activity activity) {
        int stopped = shouldStop() ? 1 : 0;
        if (bypass)
            return stopped;
        if (stopped != 0)
            return Integer.MIN_VALUE;
        if (activity != null)
            activity.setProgress(0);
        AlignmentContext alignmentContext = aligner.getContext();
        // Integer half of the second length. For example, 7 gives 3. It is used as the split
        // column, because the second length is the column extent.
        splitColumn = alignmentContext.getSecondLength() / 2;
        if (aligner instanceof ProgressMeasurable)
            ((ProgressMeasurable) aligner).setActivity(activity);
        // Do the splitting alignment to find the division point.
        splitRow = aligner.align(0, 0, 0, alignmentContext.getFirstLength(), alignmentContext.getSecondLength(), -1, splitColumn);
        if (shouldStop())
            return Integer.MIN_VALUE;
        splitState = aligner.getBestState();
        if (activity != null)
            activity.setProgress(1);
        return aligner.getBestScore();
    }

    /**
     * This method assumes that computeScore has been called.
     */
    @Override
    protected int[][] computeAlignment(Activity activity) {
        AlignmentContext alignmentContext = aligner.getContext();

        // The direct-alignment threshold is five times the first length, but at least 10000. For
        // example, a length of 1000 gives 5000, which is raised to 10000.
        int subMatrixSize = alignmentContext.getFirstLength() * 5;
        if (!bypass && subMatrixSize < 10000)
            subMatrixSize = 10000;

        List<int[]> recursions = new ArrayList<int[]>();

        // Requires computeScore to have run first. Otherwise splitRow is -1. The halves meet at
        // (splitRow, splitColumn) in state splitState.
        alignRecursive(recursions, 0, 0, 0, splitRow, splitColumn, splitState, subMatrixSize, subActivity(activity, 0, 0.5));
        alignRecursive(recursions, splitRow, splitColumn, splitState, alignmentContext.getFirstLength(), alignmentContext.getSecondLength(), -1, subMatrixSize, subActivity(activity, 0.5, 1));

        int[][] result = recursions.toArray(new int[0][]);
        if (bypass)
            AbstractDrawingNode.checkCounter++;
        return result;
    }

    /**
     * Builds the result object from the recursion bounds using the alignment context.
     */
    public Object buildResult(int[][] recursions) {
        AlignmentContext alignmentContext = aligner.getContext();
        // Indexed [sequence][step]. An entry is true where that sequence advanced at that step.
        // Requires at least one step.
        boolean[][] alignedSequences = new boolean[recursions[0].length][recursions.length];
        Object copy;
        int i = 0;
        loop:
        while (true) {
            if (i < recursions.length) {
                for (int j = 0; j < recursions[i].length; j++) {
                    copy = alignedSequences[j];
                    if (bypass)
                        break loop;
                    alignedSequences[j][i] = recursions[i][j] >= 0;
                }
                i++;
                if (!bypass)
                    continue;
            }
            copy = recursions[0].clone();
            break;
        }
        // fix negative vertical positions
        int[] alignment = (int[]) copy;
        for (int k = 0; k < alignment.length; k++) {
            if (bypass)
                return alignment;
            // Maps -k-1 back to k. For example, -1 becomes 0 and -4 becomes 3.
            if (alignment[k] < 0)
                alignment[k] = -(alignment[k] + 1);
        }

        Object result = alignmentContext.createResult(alignment, alignedSequences);
        return result;
    }
}
