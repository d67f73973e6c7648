/*
 * Aligns two alignment results by handing the work to an integer-matrix scoring context, a
 * gap-penalty problem and a banded solver, wrapping the solver's output as an AlignmentResult.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * PairwiseAligner scoring residues with an integer score matrix and affine gap penalties.
 */
public class MatrixAligner implements PairwiseAligner {

    private int gapOpen;
    private int gapExtend;
    private int bandWidth;
    private boolean freeEndGaps;
    private int[][] scoreMatrix;

    public MatrixAligner(int gapOpen, int gapExtend, int bandWidth, boolean freeEndGaps, int[][] scoreMatrix) {
        this.gapOpen = gapOpen;
        this.gapExtend = gapExtend;
        this.bandWidth = bandWidth;
        this.freeEndGaps = freeEndGaps;
        this.scoreMatrix = scoreMatrix;
    }

    public void alignInto(AlignmentNode a1, AlignmentNode a2) {
        a1.assign(align(a1, a2));
    }

    public AlignmentNode align(AlignmentNode a1, AlignmentNode a2) {
        // Handle cases where one or both of the alignments are null
        if (a1 == null && a2 == null) return null;
        if (a1 == null) return a2.copy();
        if (a2 == null) return a1.copy();

        Alignment _a1 = ((AlignmentResult) a1).getAlignment();
        Alignment _a2 = ((AlignmentResult) a2).getAlignment();
        if (_a1 == null) return a2.copy();
        if (_a2 == null) return a1.copy();
        
        // Both alignments must be set on the context before the problem is built from it.
        AlignmentContext context = new MatrixScoring(scoreMatrix);

        context.setFirstAlignment(_a1);
        context.setSecondAlignment(_a2);

        // The penalties are passed negated, so callers supply positive costs and the problem
        // receives them as negative score terms.
        GapPenaltyProblem problem = new GapPenaltyProblem(context, -gapOpen, -gapExtend, bandWidth, freeEndGaps);
        
        AlignmentSolver solver = new AlignmentSolver();
        // The cast assumes the solver returns an Alignment.
        return new AlignmentResult((Alignment) solver.solveBanded(problem));
    }

}
