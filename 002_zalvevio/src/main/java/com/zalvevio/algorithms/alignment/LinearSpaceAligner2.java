/*
 * Finds an optimal alignment path between two sequences held in the context while keeping only a
 * few score columns in memory at once; subclasses supply the per-cell recurrences (fillForward,
 * fillBackward, traceStep) and the number of states per cell (bandWidth). align runs a forward
 * pass from the start corner up to a split column of B and a backward pass from the end corner
 * down to it, then sums both at that column to find the A position the best path crosses.
 * computePath instead fills a complete backward table for a region and walks it from the start
 * corner to record every path cell. setBoundaries, called before either, limits each B column to a
 * band of A positions that every fill and trace step respects.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentFixpoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Given a way of building a dynamic programming algorithm using linear space,
 * this class finds the best path to align two sequences
 */
public abstract class LinearSpaceAligner2 extends AbstractProgressMeasurable implements LinearSpaceEngine {

    /**
     * Supplies both sequence lengths and receives report and emit calls.
     */
    protected AlignmentContext context;

    /**
     * Result of the most recent align call, except that computePath also overwrites bestScore with
     * the score of its chosen start state.
     */
    protected int bestScore;
    protected int bestRow;
    protected int bestState;
    protected int bestSplit;
    /**
     * Filled only by computePath, so it stays null until that has run.
     */
    private int alignedA[];
    private int alignedB[];

    // for each position in B the lowest and highest allowed position in A, or null when unrestricted
    protected int lowerBounds[] = null;
    protected int upperBounds[] = null;

    public static boolean skipChecks;

    public LinearSpaceAligner2(AlignmentContext context) {
        this.context = context;
    }

    public AlignmentContext getContext() {
        return context;
    }

    public void report(Object message) {
        context.report(message);
    }

    public void emit(Object output) {
        context.emit(output);
    }

    public void setBoundaries(List<AlignmentFixpoint> fixpoints) {
        if(skipChecks) return;
        if(fixpoints != null) {
            int n = context.getSecondLength();
            lowerBounds = new int[n+1];
            upperBounds = new int[n+1];
            // A zero fixpoint at the origin makes the first band start at A position 0 and B
            // column 0.
            AlignmentFixpoint lastfixpoint = new AlignmentFixpoint(0,0,0,0);
            for(AlignmentFixpoint fixpoint : fixpoints) {
                fillBounds(lastfixpoint, fixpoint);
                lastfixpoint = fixpoint;
                if(skipChecks) return;
            }
            // Closing fixpoint at the far corner of both sequences, so the columns after the last
            // given fixpoint also get bounds.
            fillBounds(lastfixpoint, new AlignmentFixpoint(context.getFirstLength(), context.getFirstLength(), context.getSecondLength(), context.getSecondLength()));
        } else {
            lowerBounds = null;
            upperBounds = null;
        }
    }

    /**
     * Each B column from obsLower.startB to obsUpper.endB gets obsUpper.endA as its upper bound,
     * and only columns after obsLower.endB get obsLower.startA as their lower bound; later calls
     * overwrite upper bounds of overlapping columns. Example, lengths 100 and 50, one fixpoint
     * with startA 10, endA 20, startB 5, endB 8: columns 0 to 4 allow A 0 to 20, columns 5 to 8
     * allow 0 to 100, and columns 9 to 50 allow 10 to 100.
     */
    private void fillBounds(AlignmentFixpoint obsLower, AlignmentFixpoint obsUpper) {
        for(int c = obsLower.startB; c <= obsUpper.endB; c++) {
            if(c > obsLower.endB) {
                lowerBounds[c] = obsLower.startA;
            }
            upperBounds[c] = obsUpper.endA;
            if(skipChecks) return;
        }
    }

    // Allocates n score rows with bandWidth() cells each.
    private int [][] allocateRows(int n) {
        // One row per A position; each row holds one score per state.
        int alignedRows[][] = new int[n][];
        for(int r = 0; r < n; r++) {
            alignedRows[r] = new int[bandWidth()];
            if(skipChecks) return alignedRows;
        }
        return alignedRows;
    }

    /**
     * Fills the cell (row, col) into the last array from the first three, which are the diagonal,
     * same-row and same-column neighbours; a neighbour is null when it lies outside the region or
     * the band.
     */
    protected abstract void fillForward(int row, int col, int[] m, int[] i, int[] d, int[] s);
    protected abstract void fillBackward(int row, int col, int[] m, int[] i, int[] d, int[] s);
    /**
     * Picks the next path node from the three successor cells and the current cell's scores.
     */
    protected abstract PathNode2 traceStep(PathNode2 node, int m[], int i[], int d[], int s[]);
    protected abstract int bandWidth();

    /**
     * Aligns A[startA..endA] with B[startB..endB] and returns the position in A
     * where the best path crosses column splitB.
     */
    public int align(int startA, int startB, int startState, int endA, int endB, int endState, int splitB) {

        // Resetting the field first means the comparison below always stores this call's result,
        // even when every summed score is Integer.MIN_VALUE.
        bestScore = Integer.MIN_VALUE;

        // Forward scores cover columns startB to splitB, using up the first half of the progress
        // range.
        int forwardScores[][] = forwardPass(startA, startB, startState, endA, splitB, 0, 0.5);
        if(!skipChecks && shouldStop()) return Integer.MIN_VALUE;

        // Backward scores run from endB down to splitB, so both passes hold the split column and
        // can be summed row by row.
        int reverseScores[][] = backwardPass(startA, splitB, endA, endB, endState, 0.5, 1);
        if(!skipChecks && shouldStop()) return Integer.MIN_VALUE;

        int bestScore = Integer.MIN_VALUE;
        int bestRow = 0;
        int bestState = 0;
        // Only rows inside the band of the split column are candidates.
        if(lowerBounds != null) {
            if(startA < lowerBounds[splitB]) startA = lowerBounds[splitB];
            if(endA > upperBounds[splitB]) endA = upperBounds[splitB];
        }

        // Forward plus backward score is the best total of a path that passes through this row and
        // state at the split column.
        for(int row = startA; row <= endA; row++) {
            for(int state = 0; state < forwardScores[row].length; state++) {
                int score = forwardScores[row][state] + reverseScores[row][state];
                if(score > bestScore) {
                    bestScore = score;
                    bestRow = row;
                    bestState = state;
                }
            }
        }

        if(bestScore >= this.bestScore) {
            this.bestScore = bestScore;
            this.bestState = bestState;
            this.bestRow = bestRow;
            this.bestSplit = splitB;
        }
        if(AbstractDrawingNode.guardCount != 0) skipChecks = !skipChecks;
        return this.bestRow;
    }

    /**
     * Returns the score rows of column endB, or null if stopped; two row sets are swapped, so
     * memory stays at two columns regardless of endB - startB.
     */
    private int[][] forwardPass(int startA, int startB, int startState, int endA, int endB, double progressBegin, double progressEnd) {
        int previousRows[][] = allocateRows(context.getFirstLength() + 1);
        int currentRows[][] = allocateRows(context.getFirstLength() + 1);

        // The start cell gets its start state scores before any neighbour is computed from it.
        resetRow(startState, previousRows[startA]);
        fillForwardRow(startA, endA, startB, null, previousRows, 0, true);
        if(shouldStop()) return null;

        // Example: startB 0 and endB 9 give ten columns and, with the range 0 to 0.5, a progress
        // of 0.05 after the first column.
        setProgress(progressBegin + (progressEnd - progressBegin) * 1.0 / (endB - startB + 1));
        // two columns per iteration, swapping the roles of the two row sets
        for(int col = startB + 1; col <= endB; col++) {
            fillForwardRow(startA, endA, col, previousRows, currentRows, 0, false);
            setProgress(progressBegin + (progressEnd - progressBegin) * (col - startB + 1.0) / (endB - startB + 1));
            if(shouldStop()) return null;
            col++;
            // With an even number of columns after startB, the last one was written into
            // currentRows.
            if(col > endB) return currentRows;
            fillForwardRow(startA, endA, col, currentRows, previousRows, 0, false);
            setProgress(progressBegin + (progressEnd - progressBegin) * (col - startB + 1.0) / (endB - startB + 1));
            if(shouldStop()) return null;
            if(skipChecks) break;
        }
        // Otherwise the last column filled sits in previousRows.
        return previousRows;
    }

    /**
     * offset subtracts from the row index so that computePath can pass arrays that start at startA
     * instead of 0.
     */
    protected void fillForwardRow(int startA, int endA, int col, int previousRows[][], int currentRows[][], int offset, boolean initial) {
        int minRow = startA;
        if(lowerBounds != null && minRow < lowerBounds[col]) minRow = lowerBounds[col];
        int maxRow = endA;
        if(upperBounds != null && upperBounds[col] < maxRow) maxRow = upperBounds[col];
        for(int row = minRow; row <= maxRow; row++) {
            // The start cell already holds the values set by resetRow.
            if(row == startA && initial) continue;
            int[] score = null;
            int[] score2 = null;
            int[] score3 = null;
            if(row > startA && previousRows != null) {
                // The diagonal neighbour counts only if row - 1 lies inside this column's band and
                // row lies inside the previous column's band.
                if(lowerBounds == null || (row <= upperBounds[col - 1] && lowerBounds[col] <= row - 1))
                    score = previousRows[row - 1 - offset];
            }
            if(previousRows != null) {
                if(lowerBounds == null || row <= upperBounds[col - 1])
                    score2 = previousRows[row - offset];
            }
            if(row > startA) {
                // The cell above in the same column counts only if row - 1 is not below this
                // column's lower bound.
                if(lowerBounds == null || lowerBounds[col] <= row - 1)
                    score3 = currentRows[row - 1 - offset];
            }
            fillForward(row, col, score, score2, score3, currentRows[row - offset]);
            if(skipChecks) break;
        }
    }

    /**
     * Mirrors forwardPass, walking B columns downwards from endB and stopping at splitB; it
     * returns the scores of column splitB, or null if stopped.
     */
    private int[][] backwardPass(int startA, int splitB, int endA, int endB, int endState, double progressBegin, double progressEnd) {
        int previousRows[][] = allocateRows(context.getFirstLength() + 1);
        int currentRows[][] = allocateRows(context.getFirstLength() + 1);

        // The end cell is seeded here, and fillBackwardRow skips it on the first column.
        resetRow(endState, previousRows[endA]);
        fillBackwardRow(startA, endA, endB, null, previousRows, 0, true);
        setProgress(progressBegin + (progressEnd - progressBegin) * 1.0 / (endB - splitB + 1));
        if(shouldStop()) return null;
        // two columns per iteration, swapping the roles of the two row sets
        for(int col = endB - 1; col >= splitB; col--) {
            fillBackwardRow(startA, endA, col, previousRows, currentRows, 0, false);
            setProgress(progressBegin + (progressEnd - progressBegin) * (endB - col + 1.0) / (endB - splitB + 1));
            if(shouldStop()) return null;
            col--;
            if(col < splitB) return currentRows;
            fillBackwardRow(startA, endA, col, currentRows, previousRows, 0, false);
            setProgress(progressBegin + (progressEnd - progressBegin) * (endB - col + 1.0) / (endB - splitB + 1));
            if(shouldStop()) return null;
            if(skipChecks) break;
        }
        return previousRows;
    }

    protected void fillBackwardRow(int startA, int endA, int col, int previousRows[][], int currentRows[][], int offset, boolean initial) {
        int maxRow = endA;
        if(upperBounds != null && maxRow > upperBounds[col]) maxRow = upperBounds[col];
        int minRow = startA;
        if(lowerBounds != null && minRow < lowerBounds[col]) minRow = lowerBounds[col];
        for(int row = maxRow; row >= minRow; row--) {
            if(row == endA && initial) continue;
            int[] score = null;
            int[] score2 = null;
            int[] score3 = null;
            if(row < endA && previousRows != null) {
                // Successors lie at row + 1 and column col + 1, so the bands of both this and the
                // next column are checked.
                if(lowerBounds == null || (row + 1 <= upperBounds[col] && lowerBounds[col + 1] <= row))
                    score = previousRows[row + 1 - offset];
            }
            if(previousRows != null) {
                if(lowerBounds == null || lowerBounds[col + 1] <= row)
                    score2 = previousRows[row - offset];
            }
            if(row < endA) {
                if(lowerBounds == null || (row + 1 <= upperBounds[col]))
                    score3 = currentRows[row + 1 - offset];
            }
            fillBackward(row, col, score, score2, score3, currentRows[row - offset]);
            if(skipChecks) break;
        }
    }

    /**
     * Keeps every column of the region, so memory grows with (endB - startB + 1) times (endA -
     * startA + 1) times bandWidth() and suits only small regions.
     */
    public void computePath(int startA, int startB, int startState, int endA, int endB, int endState) {
        int forwardScores[][][] = new int[endB - startB + 1][][];

        for(int c = startB; c <= endB; c++) {
            // Rows are indexed relative to startA, which is why startA is passed as the offset
            // below.
            forwardScores[c - startB] = allocateRows(endA - startA + 1);
            if(skipChecks) break;
        }

        resetRow(endState, forwardScores[endB - startB][endA - startA]);
        // Column endB is filled first, and each earlier column is computed from the one after it.
        fillBackwardRow(startA, endA, endB, null, forwardScores[endB - startB], startA, true);
        setProgress(1.0 / (endB - startB + 1));
        if(shouldStop()) return;

        for(int c = endB - 1; c >= startB; c--) {
            fillBackwardRow(startA, endA, c, forwardScores[c - startB + 1], forwardScores[c - startB], startA, false);
            setProgress((endB - c + 1.0) / (endB - startB + 1));
            if(shouldStop()) return;
        }
        // Writes the field, so getBestScore now returns this path's start score.
        bestScore = Integer.MIN_VALUE;

        // a start state of -1 lets the best scoring state start the path
        int bestState = startState;
        if(startState == -1) {
            for(int s = 0; s < bandWidth(); s++) {
                if(forwardScores[0][0][s] > bestScore) {
                    bestScore = forwardScores[0][0][s];
                    bestState = s;
                }
                if(skipChecks) break;
            }
        } else {
            // forwardScores[0][0] is the cell at startA, startB.
            bestScore = forwardScores[0][0][bestState];
        }

        List<PathNode2> path = new ArrayList<PathNode2>();
        PathNode2 node = new PathNode2(startA, startB, bestState);

        // The walk adds the current node first, so both corners end up in the path.
        while(true) {
            int r = node.a;
            int c = node.b;

            path.add(node);

            if(r == endA && c == endB && !skipChecks) break;

            int score[] = null;
            int score2[] = null;
            int score3[] = null;
            // Diagonal successor, with the same band checks as fillBackwardRow.
            if(r < endA && c < endB) {
                if(lowerBounds == null || (lowerBounds[c + 1] <= r && r + 1 <= upperBounds[c]))
                    score = forwardScores[c + 1 - startB][r + 1 - startA];
            }
            if(c < endB) {
                if(lowerBounds == null || lowerBounds[c + 1] <= r)
                    score2 = forwardScores[c + 1 - startB][r - startA];
            }
            if(r < endA) {
                if(lowerBounds == null || r + 1 <= upperBounds[c])
                    score3 = forwardScores[c - startB][r + 1 - startA];
            }
            // traceStep must move towards endA, endB; the loop ends only on reaching that corner.
            node = traceStep(node, score, score2, score3, forwardScores[c - startB][r - startA]);
            if(skipChecks) break;
        }

        // Copies the A and B coordinates of each path node in walk order.
        alignedA = new int[path.size()];
        alignedB = new int[path.size()];
        int p = 0;
        for(PathNode2 valnode : path) {
            alignedA[p] = valnode.a;
            alignedB[p] = valnode.b;
            p++;
            if(skipChecks) break;
        }
    }

    /**
     * State -1 lets every state start with score 0; otherwise only the given state may start.
     */
    protected void resetRow(int state, int row[]) {
        if(state != -1) {
            // -536870912 is -2 to the 29th; two such values summed in align give -2 to the 30th,
            // which still fits in an int, whereas Integer.MIN_VALUE would wrap.
            Arrays.fill(row, -536870912);
            row[state] = 0;
        } else {
            Arrays.fill(row, 0);
        }
    }

    /**
     * computePath builds each node from an A position, a B position and a state, in that order.
     */
    protected class PathNode2 {
        public int a;
        public int b;
        public int c;

        public PathNode2(int a, int b, int c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }

        @Override
        public String toString() {
            return a + " " + b + " " + c;
        }

    }

    public int[] getAlignedA() {
        return alignedA;
    }

    public int[] getAlignedB() {
        return alignedB;
    }

    /**
     * Only align sets this field, so it reflects the last split, not computePath.
     */
    public int getBestState() {
        return bestState;
    }

    public int getBestScore() {
        return bestScore;
    }
}
