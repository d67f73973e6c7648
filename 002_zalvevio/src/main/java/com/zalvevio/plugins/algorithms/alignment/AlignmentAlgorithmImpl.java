/*
 * Aligns two or more sequences with one match score and one mismatch score for every symbol pair.
 * Two sequences without free end gaps go to AlignmentMatrixBase, optionally bounded by fixpoints.
 * In every other case AffineGapAligner does the work: it aligns two sequences directly, and for
 * more it first aligns every pair to get distances. It then builds a neighbour joining tree from
 * those distances and merges the profiles up that tree. calculate reads the parameters, names the
 * result, and attaches a history entry that refers to all inputs.
 */
package com.zalvevio.plugins.algorithms.alignment;

import com.zalvevio.algorithms.alignment.AffineGapAligner;
import com.zalvevio.algorithms.alignment.AlignmentMatrixBase;
import com.zalvevio.algorithms.alignment.AlignmentNode;
import com.zalvevio.algorithms.alignment.AlignmentResult;
import com.zalvevio.algorithms.alignment.IdentityModel;
import com.zalvevio.algorithms.alignment.MatrixModel;
import com.zalvevio.algorithms.alignment.MatrixScoring;
import com.zalvevio.algorithms.alignment.NullLikelihoodFunction;
import com.zalvevio.algorithms.alignment.PhyloLikelihoodEngine;
import com.zalvevio.algorithms.alignment.SequenceAlignmentTask;
import com.zalvevio.algorithms.tree.NeighborJoining;
import com.zalvevio.algorithms.tree.TreeConstructionAlgorithmImpl;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.AlignmentAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.datatypes.bioinformatics.alignment.FixpointFinder;
import com.zalvevio.plugins.actions.wizards.ParameterStepView;

import java.util.List;

/**
 * The Create Alignment tool. Two sequences are aligned globally in linear space with affine gap
 * costs, within the bands set by their alignment fixpoint features; with free end gaps, and for
 * more sequences, profiles are joined along a neighbour joining guide tree, gaps at the ends free
 * apart from the protected end positions (the band width).
 */
public class AlignmentAlgorithmImpl extends AbstractSequenceInputAlgorithm implements AlignmentAlgorithm {
    /**
     * Parameter keys; align receives their values in the order listed here.
     */
    public static final String GAP_OPEN = "gapOpen";
    public static final String GAP_EXTEND = "gapExtend";
    public static final String FREE_END_GAPS = "freeEndGaps";
    public static final String BAND_WIDTH = "bandWidth";
    public static final String FIXPOINTS = "fixpoints";

    /**
     * Stays null unless setWorkbenchManager is called; it is passed to the history entry as is.
     */
    private WorkbenchManager workbenchManager;

    public void setWorkbenchManager(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    @Override
    protected AlgoParameters createNewDefaultParameterObject() {
        ParameterFactory factory = new ParameterFactoryImpl();
        AlgoParameters parameters = new AlgoParameters();
        // Gap costs are stored as positive values from 0 to 1000, with defaults of 10 to open and
        // 1 to extend.
        parameters.put(factory.createIntegerParameter(GAP_OPEN, "Gap open cost", null, factory.createIntegerParameterValueDefinition(0, 1000), true, 10));
        parameters.put(factory.createIntegerParameter(GAP_EXTEND, "Gap extension cost", null, factory.createIntegerParameterValueDefinition(0, 1000), true, 1));
        parameters.put(factory.createBooleanParameter(FREE_END_GAPS, "Free end gaps", null, factory.createBooleanParameterValueDefinition(), true, false));
        // Counted in end positions; the default of 0 leaves no end positions where gaps are
        // charged.
        parameters.put(factory.createIntegerParameter(BAND_WIDTH, "End positions whose gaps cost", null, factory.createIntegerParameterValueDefinition(0, 1000), true, 0));
        parameters.put(factory.createBooleanParameter(FIXPOINTS, "Use alignment fixpoints", null, factory.createBooleanParameterValueDefinition(), true, true));
        return parameters;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return ParameterStepView.firstStep(this, manager, parent);
    }

    public boolean isCommitable() {
        // Fewer than two sequences cannot be committed; align reads sequences[0] and sequences[1]
        // when there are two.
        return getAllSequences().size() >= 2;
    }

    public void calculate() {
        output.clear();
        List<Sequence> sequences = getAllSequences();
        AlgoParameters p = getParameters();
        Alignment alignment = align(sequences.toArray(new Sequence[0]), (Integer) p.getValue(GAP_OPEN), (Integer) p.getValue(GAP_EXTEND),
                (Boolean) p.getValue(FREE_END_GAPS), (Integer) p.getValue(BAND_WIDTH), (Boolean) p.getValue(FIXPOINTS));
        // align never checks for stopping, so a stop request only keeps the result out of the
        // output.
        if (shouldStop()) {
            return;
        }
        ((AbstractClcObject) alignment).setName("Alignment of " + sequences.size() + " sequences");
        HistoryEntry history = new HistoryEntry("Create alignment", workbenchManager);
        for (Sequence sequence : sequences) {
            history.addReferredObject(sequence);
        }
        alignment.addHistory(history);
        output.add(alignment);
        setProgress(1);
    }

    public static final int MATCH = 5;
    public static final int MISMATCH = -4;

    /** Match and mismatch scores for an alphabet of the given size. */
    static int[][] scores(int size) {
        // For size 4 the diagonal holds 5 and every other cell -4.
        int[][] matrix = new int[size][size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                matrix[i][j] = i == j ? MATCH : MISMATCH;
            }
        }
        return matrix;
    }

    /**
     * @param gapOpen the cost of a gap's first position (positive)
     * @param gapExtend the cost of each further position (positive)
     * @param freeEndGaps whether gaps at the ends of two sequences are free
     * @param bandWidth the number of end positions where gaps are not free
     * @param useFixpoints whether the alignment fixpoint features of two sequences bound the alignment
     */
    public static Alignment align(Sequence[] sequences, int gapOpen, int gapExtend, boolean freeEndGaps, int bandWidth, boolean useFixpoints) {
        AlignmentFactory factory = FactoryManager.getInstance().getAlignmentFactory();
        // Sizes the scores from the first sequence's alphabet, so all inputs must share that
        // alphabet size.
        int[][] scores = scores(sequences[0].getAlphabet().size());
        // Fixpoints are used only on this path, and bandWidth is not used on it.
        if (sequences.length == 2 && !freeEndGaps) {
            MatrixScoring context = new MatrixScoring(scores);
            context.setFirstAlignment(factory.createAlignment(new Sequence[] {sequences[0]}));
            context.setSecondAlignment(factory.createAlignment(new Sequence[] {sequences[1]}));
            // This engine takes the costs as negative scores, -10 and -1 with the defaults,
            // whereas AffineGapAligner at 663 takes them positive.
            AlignmentMatrixBase engine = new AlignmentMatrixBase(context, -gapOpen, -gapExtend);
            SequenceAlignmentTask task = new SequenceAlignmentTask(engine);
            if (useFixpoints) {
                // Boundaries are set before getAlignmentResult is called below.
                engine.setBoundaries(FixpointFinder.findFixpoints(sequences[0], sequences[1]));
            }
            return (Alignment) task.getAlignmentResult();
        }
        // AffineGapAligner takes a Matrix, so the same scores are copied into one.
        Matrix matrix = new SimpleMatrix(scores.length, scores.length);
        for (int i = 0; i < scores.length; i++) {
            for (int j = 0; j < scores.length; j++) {
                matrix.setEntry(i, j, scores[i][j]);
            }
        }
        AffineGapAligner aligner = new AffineGapAligner(gapOpen, gapExtend, bandWidth, matrix);
        AlignmentNode[] leaves = new AlignmentNode[sequences.length];
        for (int i = 0; i < sequences.length; i++) {
            // Each leaf is a one-sequence alignment, so pairs and merged profiles are aligned the
            // same way.
            leaves[i] = new AlignmentResult(factory.createAlignment(new Sequence[] {sequences[i]}));
        }
        if (sequences.length == 2) {
            return ((AlignmentResult) aligner.align(leaves[0], leaves[1])).getAlignment();
        }
        // guide tree from the distances of the pairwise alignments
        Matrix distances = new SimpleMatrix(sequences.length, sequences.length);
        // Only the lower triangle is aligned and then mirrored: n*(n-1)/2 alignments, 10 for 5
        // sequences.
        for (int i = 0; i < sequences.length; i++) {
            for (int j = 0; j < i; j++) {
                Alignment pair = ((AlignmentResult) aligner.align(leaves[i], leaves[j])).getAlignment();
                // Entry (0, 1) is the distance between the pair's two rows.
                double d = TreeConstructionAlgorithmImpl.computeDistances(pair).getEntry(0, 1);
                distances.setEntry(i, j, d);
                distances.setEntry(j, i, d);
            }
        }
        PhyloTree tree = NeighborJoining.neighborJoinById(sequences, distances);
        AlignmentNode[] leafStates = new AlignmentNode[tree.getNodeCount()];
        MatrixModel[] models = new MatrixModel[tree.getNodeCount()];
        for (int n = 0; n < tree.getNodeCount(); n++) {
            models[n] = new IdentityModel();
            PhyloNode node = tree.getNode(n);
            // Leaves are matched by comparing the sequence id with the node's sequence name.
            // Internal nodes skip the loop and keep a null entry, and if two sequences share an id
            // the later one wins.
            for (int i = 0; node.isLeaf() && i < sequences.length; i++) {
                if (sequences[i].getId().equals(node.getSeqName())) {
                    leafStates[n] = leaves[i];
                }
            }
        }
        PhyloLikelihoodEngine engine = new PhyloLikelihoodEngine(models, aligner, new NullLikelihoodFunction());
        // The call order matters: initialize with the tree, set the initial states, fill the
        // partials from the leaf states, then read the root.
        engine.initialize(tree);
        engine.initStates(new AlignmentResult(null));
        engine.computeAllPartials(leafStates);
        // The root state is the merged profile of all the sequences.
        return ((AlignmentResult) engine.getRootStates()).getAlignment();
    }
}
