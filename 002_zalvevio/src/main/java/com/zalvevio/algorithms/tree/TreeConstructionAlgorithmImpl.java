/*
 * Builds a tree for the first alignment among the given objects. calculate first reads the stored
 * parameters, then gets pairwise corrected distances and joins them by WPGMA or neighbour joining.
 * When maximum likelihood is switched on, it builds a calculator with one substitution model per
 * tree node and optimises it. The resulting log-likelihood is attached to the tree, the tree is
 * named and given a history entry, and it is put into the output list. The parameters are built
 * lazily and dropped by setToDefault. The string constants must keep matching the enum names,
 * because parameter values are stored as those names.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.algorithms.alignment.DoubleVectorProduct;
import com.zalvevio.algorithms.alignment.StateFrequencies;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.algorithms.TreeConstructionAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.ParameterStepView;
import com.zalvevio.plugins.editors.graphics.tree.PhyloTreeEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Create Tree tool: a neighbour joining or WPGMA tree from the pairwise distances of the
 * sequences of an alignment, optionally with its branch lengths (and the rates of the
 * substitution model, and the shape of gamma distributed rates) fitted by maximum likelihood.
 */
public class TreeConstructionAlgorithmImpl implements TreeConstructionAlgorithm {
    /**
     * These are the keys under which getParameters stores each value and under which calculate
     * reads it back.
     */
    public static final String METHOD = "method";
    public static final String MAXIMUM_LIKELIHOOD = "maximumLikelihood";
    public static final String MODEL = "model";
    public static final String ALIGNMENT_FREQUENCIES = "alignmentFrequencies";
    public static final String GAMMA_CATEGORIES = "gammaCategories";
    public static final String FIT_SHAPE = "fitShape";

    /** The tree building methods. */
    public enum Method { NJ, WPGMA }

    /** The substitution models (the protein one is used for protein alignments). */
    public enum Model { JC, K80, HKY, GTR }

    /**
     * Starts empty, so getAlignment returns null and isCommitable is false until setObjects is
     * called.
     */
    private ClcObject[] objects = new ClcObject[0];
    private AlgoParameters parameters;
    private final List<ClcObject> output = new ArrayList<ClcObject>();
    private volatile double progress;

    public void setObjects(ClcObject[] objects) {
        // Cloning means later changes to the caller's array do not change the inputs.
        this.objects = objects.clone();
    }

    /** The first alignment given, or null. */
    private Alignment getAlignment() {
        for (ClcObject object : objects) {
            if (object instanceof Alignment) {
                return (Alignment) object;
            }
        }
        return null;
    }

    public AlgoParameters getParameters() {
        // The defaults are neighbour joining, no likelihood fit, JC, alignment frequencies on, one
        // gamma category (allowed range 1 to 16) and no shape fit.
        if (parameters == null) {
            ParameterFactory factory = new ParameterFactoryImpl();
            parameters = new AlgoParameters();
            parameters.put(factory.createStringParameter(METHOD, "Method", null, factory.createEnumParameterValueDefinition(Method.class), true, Method.NJ.name()));
            parameters.put(factory.createBooleanParameter(MAXIMUM_LIKELIHOOD, "Fit by maximum likelihood", null, factory.createBooleanParameterValueDefinition(), true, false));
            parameters.put(factory.createStringParameter(MODEL, "Nucleotide substitution model", null, factory.createEnumParameterValueDefinition(Model.class), true, Model.JC.name()));
            parameters.put(factory.createBooleanParameter(ALIGNMENT_FREQUENCIES, "Residue frequencies of the alignment (HKY, GTR)", null, factory.createBooleanParameterValueDefinition(), true, true));
            parameters.put(factory.createIntegerParameter(GAMMA_CATEGORIES, "Gamma rate categories", null, factory.createIntegerParameterValueDefinition(1, 16), true, 1));
            parameters.put(factory.createBooleanParameter(FIT_SHAPE, "Fit the gamma shape", null, factory.createBooleanParameterValueDefinition(), true, false));
        }
        return parameters;
    }

    public void setToDefault() {
        parameters = null;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return ParameterStepView.firstStep(this, manager, parent);
    }

    public boolean isCommitable() {
        // Distances and a tree need at least two sequences.
        return getAlignment() != null && getAlignment().getSequenceCount() >= 2;
    }

    public void calculate() {
        // Clearing first means a rerun, even an interrupted one, never returns the previous run's
        // tree.
        output.clear();
        Alignment alignment = getAlignment();
        AlgoParameters p = getParameters();
        PhyloTree tree = buildTree(alignment, (String) p.getValue(METHOD));
        if ((Boolean) p.getValue(MAXIMUM_LIKELIHOOD)) {
            // An alphabet of 20 residues forces the protein model whatever model was chosen; any
            // other size uses the chosen nucleotide model.
            String model = alignment.getSequence(0).getAlphabet().size() == 20 ? PROTEIN : (String) p.getValue(MODEL);
            try {
                tree.setTransientAnnotation(PhyloTreeEditor.LOG_LIKELIHOOD, fitMaximumLikelihood(tree, alignment, model,
                        (Boolean) p.getValue(ALIGNMENT_FREQUENCIES) ? countFrequencies(alignment) : null,
                        (Integer) p.getValue(GAMMA_CATEGORIES), (Boolean) p.getValue(FIT_SHAPE)));
            } catch (InterruptedException e) {
                // On interruption the method returns before anything is added to the output, so no
                // tree is returned.
                return;
            }
        }
        tree.setName(alignment.getName() + " tree");
        HistoryEntry history = new HistoryEntry("Create tree");
        history.addReferredObject(alignment);
        tree.addHistory(history);
        output.add(tree);
        progress = 1;
    }

    public ClcObject[] getOutputObjects() {
        // This returns a new array, so callers cannot change the stored list through it.
        return output.toArray(new ClcObject[0]);
    }

    public double getProgress() {
        return progress;
    }

    public void stop() {
    }
    /**
     * These strings equal the names of the Method and Model enum values, which are what the
     * parameters hold; PROTEIN is set only by calculate.
     */
    public static final String NEIGHBOR_JOINING = "NJ";
    public static final String WPGMA = "WPGMA";
    public static final String JUKES_CANTOR = "JC";
    public static final String KIMURA = "K80";
    public static final String HKY = "HKY";
    public static final String GTR = "GTR";
    public static final String PROTEIN = "PROTEIN";

    /**
     * Distances corrected for multiple substitutions (Jukes-Cantor for nucleotides, Poisson for
     * proteins) from the share of differing residues among the columns without gaps in either
     * sequence.
     */
    public static Matrix computeDistances(Alignment alignment) {
        int n = alignment.getSequenceCount();
        int states = alignment.getSequence(0).getAlphabet().size();
        // The table is indexed by sequence and then by column, so each pair comparison walks two
        // rows.
        byte[][] residues = new byte[n][alignment.getLength()];
        for (int i = 0; i < n; i++) {
            MovableByteIterator it = alignment.getResidueIterator(i);
            for (int c = 0; c < residues[i].length; c++) {
                residues[i][c] = it.next();
            }
        }
        Matrix distances = new SimpleMatrix(n, n);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < i; j++) {
                int compared = 0;
                int differing = 0;
                for (int c = 0; c < residues[i].length; c++) {
                    // A column counts only when both residues are non-negative.
                    if (residues[i][c] < 0 || residues[j][c] < 0) continue;
                    compared++;
                    if (residues[i][c] != residues[j][c]) differing++;
                }
                // For 4 states b is 0.75. With p = 0.3, 1 - p / b = 0.6 and d = -0.75 · ln 0.6 ≈
                // 0.383. When p reaches b, or no column is compared, the distance is infinite.
                double b = (states - 1.0) / states;
                double p = compared == 0 ? b : differing / (double) compared;
                double d = p >= b ? Double.POSITIVE_INFINITY : -b * Math.log(1 - p / b);
                // Only the lower triangle is computed; each value is mirrored so the matrix is
                // symmetric.
                distances.setEntry(i, j, d);
                distances.setEntry(j, i, d);
            }
        }
        return distances;
    }

    public static PhyloTree buildTree(Alignment alignment, String method) {
        Sequence[] sequences = new Sequence[alignment.getSequenceCount()];
        for (int i = 0; i < sequences.length; i++) {
            sequences[i] = alignment.getSequence(i);
        }
        Matrix distances = computeDistances(alignment);
        // Any method string other than WPGMA, including NJ, gives neighbour joining.
        return WPGMA.equals(method) ? WpgmaTree.wpgmaByName(sequences, distances)
                : NeighborJoining.neighborJoinByName(sequences, distances);
    }

    /** The residue frequencies of the alignment (gaps left out). */
    public static double[] countFrequencies(Alignment alignment) {
        double[] frequencies = new double[alignment.getSequence(0).getAlphabet().size()];
        double total = 0;
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
            MovableByteIterator it = alignment.getResidueIterator(i);
            for (int c = 0; c < alignment.getLength(); c++) {
                byte b = it.next();
                // Only bytes from 0 up to the alphabet size are counted. Example: 3 of residue 0
                // and 1 of residue 1 give 0.75 and 0.25.
                if (b >= 0 && b < frequencies.length) {
                    frequencies[b]++;
                    total++;
                }
            }
        }
        for (int i = 0; i < frequencies.length; i++) {
            frequencies[i] /= total;
        }
        return frequencies;
    }

    /**
     * The substitution model of one branch.
     *
     * @param frequencies the state frequencies of the HKY and GTR models; null for equal ones
     */
    public static SubstitutionModel createModel(String model, double[] frequencies) {
        if (frequencies == null) {
            // Null frequencies become four equal ones, which suit only nucleotide models; the
            // protein model never reads them.
            frequencies = new double[] {0.25, 0.25, 0.25, 0.25};
        }
        if (PROTEIN.equals(model)) {
            return new EqualFrequencyModel(ProteinRateMatrixFactory.createProteinRateMatrix());
        } else if (KIMURA.equals(model)) {
            // K80 always gets equal frequencies, whatever array was passed, while HKY builds its
            // matrix with the same 2.0 but with the given frequencies.
            return new UniformFrequencyModel(RateMatrixFactory.buildRateMatrix(2.0, new double[] {0.25, 0.25, 0.25, 0.25}));
        } else if (HKY.equals(model)) {
            return new CustomFrequencyModel(RateMatrixFactory.buildRateMatrix(2.0, frequencies), frequencies);
        } else if (GTR.equals(model)) {
            return new GtrModel(GtrRateMatrixFactory.createGtrRateMatrix(1, 1, 1, 1, 1, frequencies), frequencies);
        }
        // JC and any unrecognised string fall through to this.
        return new FixedMatrixModel(JukesCantorMatrixFactory.createJukesCantorMatrix());
    }

    /**
     * A likelihood calculator of the alignment on the tree, one model per node.
     *
     * @param gammaCategories the number of rate categories; more than 1 estimates by direct search
     */
    public static TreeLikelihoodCalculator createCalculator(PhyloTree tree, Alignment alignment, String model, double[] frequencies, int gammaCategories) {
        // Model i belongs to tree.getNode(i), so the tree's node numbering must cover 0 to
        // getNodeCount() - 1.
        SubstitutionModel[] models = new SubstitutionModel[tree.getNodeCount()];
        for (int i = 0; i < models.length; i++) {
            models[i] = createModel(model, frequencies);
            // Negative branch lengths, which neighbour joining can produce, start at zero.
            models[i].updateBranchLength(Math.max(0, tree.getNode(i).getBranchLength()), true);
        }
        TreeLikelihoodCalculator calculator = new TreeLikelihoodCalculator(models, new DoubleVectorProduct(),
                new StateFrequencies(models[0].frequencies));
        calculator.setTree(tree);
        calculator.setAlignment(alignment);
        calculator.setGammaCategories(gammaCategories);
        calculator.setEstimating(gammaCategories > 1);
        return calculator;
    }

    /**
     * Fits the branch lengths of the tree, the rates of the model (K80, HKY and GTR; GTR only
     * with gamma rates) and, when asked, the gamma shape by maximum likelihood.
     *
     * @return the log-likelihood of the fitted tree
     */
    public static double fitMaximumLikelihood(PhyloTree tree, Alignment alignment, String model, double[] frequencies,
                                              int gammaCategories, boolean fitShape) throws InterruptedException {
        TreeLikelihoodCalculator calculator = createCalculator(tree, alignment, model, frequencies, gammaCategories);
        // Rates are fitted by the EM steps; the direct search (gamma rates, 20 states) fits them as
        // GTR rates, and the protein model has none.
        calculator.setOptimizeBranches(!PROTEIN.equals(model) && (gammaCategories == 1 || GTR.equals(model)));
        // The second flag is set only when there are several gamma categories and a shape fit was
        // asked for.
        calculator.setOptimizeRates(gammaCategories > 1 && fitShape);
        calculator.optimize(MAX_ITERATIONS, 1);
        return calculator.getLogLikelihood();
    }

    private static final int MAX_ITERATIONS = 50;
}
