package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * Global alignment with affine gap costs in the linear space scheme of
 * {@link LinearSpaceAligner2}. A cell holds three states: [0] the path entered the cell by a
 * match (or starts there), [1] by a step along B (gap in A), [2] by a step along A (gap in B).
 * A gap of length n scores gapOpen + (n-1) * gapExtend; both are added, so they are negative.
 */
public class AlignmentMatrixBase extends LinearSpaceAligner2 {
    /**
     * -2^29 marks an unreachable state. floor keeps scores from sinking below it, so adding gap
     * costs never overflows int.
     */
    private static final int NONE = -536870912;

    protected int gapOpen;
    protected int gapExtend;
    /** Scores the pairs of positions. */
    protected AlignmentContext scoreMatrix;
    protected int[][] bufferA;
    protected int[][] bufferB;

    public AlignmentMatrixBase(AlignmentContext context, int gapOpen, int gapExtend) {
        super(context);
        this.gapOpen = gapOpen;
        this.gapExtend = gapExtend;
        this.scoreMatrix = context;
        allocateBuffers();
    }

    private void allocateBuffers() {
        // One row of three states for each column of the first alignment, plus row 0. The buffers
        // are rebuilt when the first alignment changes, but not the second.
        bufferA = new int[context.getFirstLength() + 1][3];
        bufferB = new int[context.getFirstLength() + 1][3];
    }

    public void setFirstSequence(Object sequence) {
        context.setFirstAlignment((Alignment) sequence);
        allocateBuffers();
    }

    public void setSecondSequence(Object sequence) {
        context.setSecondAlignment((Alignment) sequence);
    }

    /** The best cells are those of state [0]. */
    public int getMaxState() {
        return 0;
    }

    @Override
    protected int bandWidth() {
        return 3;
    }

    private static int max(int a, int b) {
        return a > b ? a : b;
    }

    private static int floor(int score) {
        return score < NONE ? NONE : score;
    }

    @Override
    protected void fillForward(int row, int col, int[] m, int[] i, int[] d, int[] s) {
        // Rows and columns count from 1, positions from 0. Staying in a gap state costs gapExtend
        // and entering it costs gapOpen: with -10 and -1, a gap of 3 scores -12.
        s[0] = m == null ? NONE : floor(max(m[0], max(m[1], m[2])) + scoreMatrix.entryAt(row - 1, col - 1));
        s[1] = i == null ? NONE : floor(max(i[1] + gapExtend, max(i[0], i[2]) + gapOpen));
        s[2] = d == null ? NONE : floor(max(d[2] + gapExtend, max(d[0], d[1]) + gapOpen));
    }

    @Override
    protected void fillBackward(int row, int col, int[] m, int[] i, int[] d, int[] s) {
        for (int state = 0; state < 3; state++) {
            int best = NONE;
            // Going backward, the next pair is (row, col) with no shift. A gap continues at the
            // extend cost only from the same gap state.
            if (m != null) best = max(best, m[0] + scoreMatrix.entryAt(row, col));
            if (i != null) best = max(best, i[1] + (state == 1 ? gapExtend : gapOpen));
            if (d != null) best = max(best, d[2] + (state == 2 ? gapExtend : gapOpen));
            s[state] = floor(best);
        }
    }

    @Override
    protected PathNode2 traceStep(PathNode2 node, int[] m, int[] i, int[] d, int[] s) {
        // Re-derives which move gave the node's score, preferring a match, then a step along B;
        // otherwise the move must be a step along A.
        int score = s[node.c];
        if (m != null && score == floor(m[0] + scoreMatrix.entryAt(node.a, node.b))) {
            return new PathNode2(node.a + 1, node.b + 1, 0);
        }
        if (i != null && score == floor(i[1] + (node.c == 1 ? gapExtend : gapOpen))) {
            return new PathNode2(node.a, node.b + 1, 1);
        }
        return new PathNode2(node.a + 1, node.b, 2);
    }
}
