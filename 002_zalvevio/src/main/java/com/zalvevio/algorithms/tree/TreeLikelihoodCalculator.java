/*
 * Computes and maximizes the log-likelihood of a sequence alignment on a phylogenetic tree, with
 * one substitution model per tree node, indexed like the nodes. setTree records which nodes are
 * leaves and primes the engine; setAlignment compresses the alignment's columns into distinct site
 * patterns with counts and keeps one residue iterator per sequence. Both must run before any
 * likelihood or optimization call. The likelihood sums, over patterns, the count times the log of
 * the likelihood of one representative column, either directly or averaged over gamma rate
 * categories. Optimization either passes branch lengths and rate parameters to a direct optimizer,
 * or runs EM-style rounds that gather expected counts from every pattern and rebuild one shared
 * rate matrix.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.algorithms.alignment.AlignmentNode;
import com.zalvevio.algorithms.alignment.DoubleVector;
import com.zalvevio.algorithms.alignment.ExponentialMatrixModel;
import com.zalvevio.algorithms.alignment.LikelihoodFunction;
import com.zalvevio.algorithms.alignment.MatrixModel;
import com.zalvevio.algorithms.alignment.PairwiseAligner;
import com.zalvevio.algorithms.alignment.PhyloLikelihoodEngine;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.math.numeric.Gamma;
import com.zalvevio.api.clc.math.numeric.RateWeights;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TreeLikelihoodCalculator extends AbstractProgressMeasurable implements LikelihoodModel {
    public Alignment alignment;
    private Alphabet alphabet;
    private int alphabetSize;
    public PhyloTree tree;
    public MatrixModel[] models;
    protected PairwiseAligner combiner;
    protected LikelihoodFunction stateFrequencies;
    /**
     * Maps each normalized sequence name to its alignment row, so that tree leaves can be matched
     * to rows by name.
     */
    private Map<String, Integer> sequenceIndices;
    /**
     * Insertion-ordered map from each distinct alignment column to its first column index and its
     * number of occurrences.
     */
    private Map<SitePattern, PatternCount> patternCounts;
    private int[] tipNodeIndices;
    private PhyloLikelihoodEngine likelihoodCalculator;
    /**
     * EM accumulators, each sized by the alphabet; resetAccumulators, accumulateMatrix and
     * accumulateRates replace them with fresh arrays.
     */
    private double[][] pairCounts;
    private double[] stateCounts;
    /**
     * Table of sqrt(pi_i*pi_j/(pi_k*pi_l)) over four states, built lazily by the first
     * optimization call.
     */
    public double[][][][] jointFrequencies;
    /**
     * One iterator per alignment row; getTipPartials repositions them, so their positions change
     * with every site evaluated.
     */
    private MovableByteIterator[] residueIterators;
    /**
     * When set, getLogLikelihood takes the gamma path and optimizeWithFlags always takes the
     * direct-optimization path.
     */
    private boolean estimating = false;
    private int gammaCategories = 1;
    private double gammaShape = 1.0;
    private double logLikelihood;
    private boolean optimizeRates = false;
    private boolean optimizeBranches = true;
    private String modelName;
    /**
     * Four model names; the constructor picks one from the type of the last model, and
     * collectBranchParameters compares them case-insensitively.
     */
    private static final String[] modelNames = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // XOR-decodes a stored constant with a repeating five-value key
    private static String decode(final String encoded) {
        // Position i uses the key at i mod 5, so the sixth character reuses the first key; the
        // result is interned, so equal results share one instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The engine is built from the same arrays passed in. modelName is chosen from the runtime
     * class of the last model, and the first matching instanceof check wins.
     */
    public TreeLikelihoodCalculator(final MatrixModel[] models, final PairwiseAligner combiner, final LikelihoodFunction stateFrequencies) {
        super();
        this.models = models;
        this.combiner = combiner;
        this.stateFrequencies = stateFrequencies;
        this.likelihoodCalculator = new PhyloLikelihoodEngine(models, combiner, stateFrequencies);
        final MatrixModel last = models[models.length - 1];
        if (last instanceof FixedMatrixModel) {
            this.modelName = TreeLikelihoodCalculator.modelNames[0];
        }
        else if (last instanceof UniformFrequencyModel) {
            this.modelName = TreeLikelihoodCalculator.modelNames[3];
        }
        else if (last instanceof CustomFrequencyModel) {
            this.modelName = TreeLikelihoodCalculator.modelNames[2];
        }
        else if (last instanceof GtrModel) {
            this.modelName = TreeLikelihoodCalculator.modelNames[1];
        }
    }
    
    /**
     * Shares the other instance's models array, combiner and frequency function, but gets a fresh
     * engine. Tree, alignment, patterns and settings are not carried over, so setTree and
     * setAlignment must be called again, and the gamma and flag fields start at their defaults.
     */
    public TreeLikelihoodCalculator(final TreeLikelihoodCalculator other) {
        this.models = other.models;
        this.combiner = other.combiner;
        this.stateFrequencies = other.stateFrequencies;
        this.likelihoodCalculator = new PhyloLikelihoodEngine(this.models, this.combiner, this.stateFrequencies);
        this.modelName = other.modelName;
    }
    
    /**
     * The tip array is sized with the binary-tree node-count relation: 7 nodes give (7+1)/2 = 4
     * slots, and 6 nodes give (6+2)/2 = 4. The tree's leaf count must not exceed this size, and
     * leaves are stored in node order.
     */
    public void setTree(final PhyloTree tree) {
        this.tree = tree;
        this.likelihoodCalculator.initialize(tree);
        final int count = tree.getNodeCount();
        final int n = count % 2;
        int tips;
        if (n == 1) {
            tips = (count + 1) / 2;
        }
        else {
            tips = (count + 2) / 2;
        }
        this.tipNodeIndices = new int[tips];
        int counter = 0;
        for (int i = 0; i < count; ++i) {
            final PhyloNode node = tree.getNode(i);
            if (node.isLeaf()) {
                this.tipNodeIndices[counter++] = i;
            }
        }
    }
    
    /**
     * The alphabet is taken from the first sequence, so every row is assumed to share it. Each
     * column is read once in order: for example, the columns (A,A,C), (A,A,C) and (G,T,T) give two
     * patterns, with first sites 0 and 2 and counts 2 and 1.
     */
    public void setAlignment(final Alignment alignment) {
        this.alignment = alignment;
        this.sequenceIndices = new HashMap<String, Integer>(alignment.getSequenceCount());
        for (int i = 0; i < alignment.getSequenceCount(); ++i) {
            // This normalization must match the one in getTipPartials, or leaf lookups fail; if
            // two rows share a name, the later row wins.
            final String name = alignment.getSequence(i).getName().replace("", "").replace("", "").trim();
            this.sequenceIndices.put(name, i);
        }
        this.alphabet = alignment.getSequence(0).getAlphabet();
        this.alphabetSize = this.alphabet.size();
        this.patternCounts = new LinkedHashMap<SitePattern, PatternCount>();
        this.residueIterators = new MovableByteIterator[alignment.getSequenceCount()];
        int i = 0;
        while (i < this.residueIterators.length) {
            this.residueIterators[i] = alignment.getResidueIterator(i);
            ++i;
        }
        i = 0;
        while (i < alignment.getLength()) {
            final byte[] site = this.readSiteBytes(this.residueIterators);
            final SitePattern pattern = new SitePattern(site);
            boolean found = false;
            // Duplicates are found by scanning the existing keys with matches, not by map lookup,
            // so each column costs time linear in the number of patterns found so far.
            for (final SitePattern existingPattern : this.patternCounts.keySet()) {
                if (pattern.matches(existingPattern)) {
                    final PatternCount count = this.patternCounts.get(existingPattern);
                    count.setCount(count.getCount() + 1);
                    found = true;
                    break;
                }
            }
            if (!found) {
                final PatternCount count = new PatternCount(i, 1);
                this.patternCounts.put(pattern, count);
            }
            ++i;
        }
    }
    
    /**
     * Advances every iterator by one, so it returns the next column; after setAlignment finishes,
     * all iterators sit at the end of the alignment.
     */
    private byte[] readSiteBytes(final MovableByteIterator[] residueIterators) {
        final byte[] site = new byte[this.alignment.getSequenceCount()];
        for (int i = 0; i < site.length; ++i) {
            site[i] = residueIterators[i].next();
        }
        return site;
    }
    
    /**
     * Only the leaf slots of the node-sized array are filled, and internal-node entries stay null.
     * A leaf whose normalized name is absent from sequenceIndices gives a null index, which fails
     * when unboxed.
     */
    public AlignmentNode[] getTipPartials(final int site) {
        final AlignmentNode[] partials = new AlignmentNode[this.tree.getNodeCount()];
        int i = 0;
        while (i < this.tipNodeIndices.length) {
            final String name = this.tree.getNode(this.tipNodeIndices[i]).getSeqName().replace("", "").replace("", "").trim();
            final Integer seqIndex = this.sequenceIndices.get(name);
            this.residueIterators[seqIndex].moveTo(site);
            final byte b = this.residueIterators[seqIndex].next();
            if (b == -1) {
                // Unknown residue: every state is equally possible
                final double[] state = new double[this.alphabetSize];
                Arrays.fill(state, 1.0);
                partials[this.tipNodeIndices[i]] = new DoubleVector(state);
            }
            else {
                final double[] distribution = AlphabetTools.getDistribution(this.alphabet, b);
                partials[this.tipNodeIndices[i]] = new DoubleVector(distribution);
            }
            ++i;
        }
        return partials;
    }
    
    /**
     * Without rate heterogeneity, each pattern is evaluated once with weight 1.0.
     */
    public double getLogLikelihood() {
        if (!this.estimating) {
            return this.patternLikelihood(1.0);
        }
        return this.computeGammaLikelihood();
    }
    
    /**
     * The engine's node states are reset to all-ones vectors before every site, so no state leaks
     * from the previous evaluation. The weight multiplies the likelihood, not its log.
     */
    public double evaluateSite(final int site, final double weight) {
        final double[] leafState = new double[this.alphabetSize];
        Arrays.fill(leafState, 1.0);
        this.likelihoodCalculator.initStates(new DoubleVector(leafState));
        final AlignmentNode[] partials = this.getTipPartials(site);
        return weight * this.likelihoodCalculator.computeLikelihood(partials);
    }
    
    /**
     * Example: a pattern seen 3 times with site likelihood 0.01 adds 3*ln(0.01) ≈ -13.82. A site
     * likelihood of zero makes the sum negative infinity.
     */
    public double patternLikelihood(final double weight) {
        double llh = 0.0;
        for (final PatternCount site : this.patternCounts.values()) {
            llh += site.getCount() * Math.log(this.evaluateSite(site.getFirstSite(), weight));
        }
        return llh;
    }
    
    /**
     * For each pattern, the likelihood is the mean over k categories of the per-category site
     * likelihoods: with two categories giving 0.02 and 0.004, the mean is 0.5*0.02 + 0.5*0.004 =
     * 0.012, and a pattern count of 2 adds 2*ln(0.012) ≈ -8.85. The category models are built
     * during the first pattern only and reused for the rest.
     */
    public double computeGammaLikelihood() {
        final RateWeights rateWeights = Gamma.getGammaRateWeights(this.gammaShape, this.gammaCategories);
        double llh = 0.0;
        final SubstitutionModel[][] models = new SubstitutionModel[this.gammaCategories][this.tree.getNodeCount()];
        final MatrixModel[] ownModels = this.models;
        boolean firstSite = true;
        for (final PatternCount site : this.patternCounts.values()) {
            double likelihood = 0.0;
            int i = 0;
            while (i < this.gammaCategories) {
                final double rate = rateWeights.rate[i];
                if (firstSite) {
                    // Per-category model copies with branch lengths scaled by the category rate
                    for (int j = 0; j < this.tree.getNodeCount(); ++j) {
                        models[i][j] = new SubstitutionModel((SubstitutionModel)this.models[j]);
                        // Example: a node with branch length 0.1 in a category of rate 2.5 gets
                        // length 0.25.
                        models[i][j].updateBranchLength(this.tree.getNode(j).getBranchLength() * rate, false);
                    }
                }
                // Swaps both the field and the engine's models, so that evaluateSite uses this
                // category's models.
                this.setModels(models[i]);
                likelihood += this.evaluateSite(site.getFirstSite(), 1.0 / this.gammaCategories);
                ++i;
            }
            firstSite = false;
            llh += site.getCount() * Math.log(likelihood);
        }
        // Reinstates the models that were in place on entry.
        this.setModels(ownModels);
        return llh;
    }
    
    /**
     * Always optimizes branch lengths; optimizeBranches is passed as the rateMatrix flag and
     * optimizeRates as findGamma.
     */
    public void optimize(final int maxIterations, final int maxPasses) throws InterruptedException {
        this.optimizeWithFlags(maxIterations, maxPasses, true, this.optimizeBranches, this.optimizeRates);
    }
    
    public void optimizeWithFlags(final int maxIterations, final int maxPasses, final boolean branchLengths, final boolean rateMatrix, final boolean findGamma) throws InterruptedException {
        // Built only once, so later calls reuse the table made from the first model's frequencies
        // at that time.
        if (null == this.jointFrequencies) {
            this.computeJointFrequencies();
        }
        final int count = this.tree.getNodeCount();
        // Branch lengths are fitted by EM iterations unless rate heterogeneity is used or the model has 20 states
        final boolean directOptimization = this.estimating || !branchLengths || ((SubstitutionModel)this.models[0]).frequencies.length == 20;
        if (directOptimization) {
            // The returned vector holds node-count branch lengths first, when requested, followed
            // by one or five rate parameters.
            final double[] params = this.collectBranchParameters(branchLengths, rateMatrix);
            checkStop();
            // An empty vector returns early, without a progress update.
            if (params.length == 0) {
                return;
            }
            Matrix matrix = null;
            if (rateMatrix) {
                final SubstitutionModel model = (SubstitutionModel)this.models[this.models.length - 1];
                // The remainder after dividing by the node count tells the layout apart: with 7
                // nodes, 8 parameters leave remainder 1 (one rate), and 12 leave remainder 5 (five
                // rates taken from the tail).
                if (params.length % count == 1) {
                    matrix = RateMatrixFactory.buildRateMatrix(params[params.length - 1], model.frequencies);
                }
                else if (params.length % count == 5) {
                    matrix = GtrRateMatrixFactory.createGtrRateMatrix(params[params.length - 5], params[params.length - 4], params[params.length - 3], params[params.length - 2], params[params.length - 1], model.frequencies);
                }
            }
            // Keeps each tree node's branch length and its model's length in step, and gives every
            // model the same new matrix.
            if (branchLengths || null != matrix) {
                for (int i = 0; i < count; ++i) {
                    if (null != matrix) {
                        ((SubstitutionModel)this.models[i]).setMatrix(matrix);
                    }
                    if (branchLengths) {
                        this.tree.getNode(i).setBranchLength(params[i]);
                        ((SubstitutionModel)this.models[i]).updateBranchLength(params[i], false);
                    }
                }
            }
            // Pushes the updated models into the engine.
            this.setModels(this.models);
            if (findGamma) {
                this.logLikelihood = this.estimateParameters();
                this.setGammaShape(this.logLikelihood);
            }
            if (null != this.progressMeasurer) {
                this.progressMeasurer.setProgress(1.0);
            }
            return;
        }
        // Each EM iteration checks for a stop first, then collects expected counts under the
        // current models. Progress is (i+1)/maxIterations, for example 0.4 after the second of
        // five iterations.
        int i = 0;
        while (i < maxIterations) {
            this.checkStop();
            this.resetAccumulators();
            this.accumulateSiteStats();
            if (null != this.progressMeasurer) {
                this.progressMeasurer.setProgress((double)(i + 1) / maxIterations);
            }
            this.iterateBranches(maxPasses, branchLengths, rateMatrix);
            // Copies each model's fitted time back onto its tree node after the passes.
            for (int j = 0; j < count; ++j) {
                final PhyloNode node = this.tree.getNode(j);
                node.setBranchLength(((SubstitutionModel)this.models[j]).getTime());
            }
            ++i;
        }
    }
    
    /**
     * Must run before accumulateSiteStats, or counts from earlier iterations would add onto the
     * new ones.
     */
    public void resetAccumulators() {
        this.pairCounts = new double[this.alphabetSize][this.alphabetSize];
        this.stateCounts = new double[this.alphabetSize];
        int i = 0;
        while (i < this.models.length) {
            ((ExponentialMatrixModel)this.models[i]).reset();
            ++i;
        }
    }
    
    public void accumulateSiteStats() {
        this.accumulateLikelihoods(1.0);
    }
    
    /**
     * For each pattern: load the tips, reset the node states, run the upward pass, read the root
     * log-likelihood, then run recomputeFromRoot. Only after that does each node's model take the
     * transformed and cached states, weighted by the pattern count times weight. The engine is
     * stateful, so these calls depend on this order.
     */
    private void accumulateLikelihoods(final double weight) {
        for (final PatternCount site : this.patternCounts.values()) {
            final AlignmentNode[] tipPartials = this.getTipPartials(site.getFirstSite());
            final double[] leafState = new double[this.alphabetSize];
            Arrays.fill(leafState, 1.0);
            this.likelihoodCalculator.initStates(new DoubleVector(leafState));
            this.likelihoodCalculator.computeAllPartials(tipPartials);
            final double lkh = this.stateFrequencies.logLikelihood(this.likelihoodCalculator.getLikelihoodState(this.tree.getRoot().getId()));
            this.likelihoodCalculator.recomputeFromRoot(tipPartials);
            for (int j = 0; j < this.tree.getNodeCount(); ++j) {
                ((ExponentialMatrixModel)this.models[j]).accumulateGradient(this.likelihoodCalculator.getTransformedState(j), this.likelihoodCalculator.getCachedState(j), lkh, site.getCount() * weight);
            }
        }
    }
    
    /**
     * Runs the given number of passes, updating both branch lengths and the rate matrix.
     */
    public void runIterations(final int iterations) {
        this.iterateBranches(iterations, true, true);
    }
    
    /**
     * stateCounts is recomputed on every pass from the current model times, while pairCounts is
     * summed only on the first pass and reused afterwards. With rateMatrix set, one matrix object
     * is built from the first model and assigned to all models; otherwise each model's branch
     * length is refreshed from its own time.
     */
    public void iterateBranches(final int iterations, final boolean branchLengths, final boolean rateMatrix) {
        int k = 0;
        while (k < iterations) {
            this.accumulateRates();
            if (k == 0) {
                this.accumulateMatrix();
            }
            SimpleMatrix newRateMatrix = null;
            int i = 0;
            while (i < this.models.length) {
                final ExponentialMatrixModel model = (ExponentialMatrixModel)this.models[i];
                if (branchLengths) {
                    model.clear();
                }
                if (rateMatrix) {
                    // One rate matrix, built from the first model, is shared by all branches
                    if (null == newRateMatrix) {
                        newRateMatrix = (SimpleMatrix)model.buildMatrix(this.pairCounts, this.stateCounts);
                    }
                    model.setMatrix(newRateMatrix);
                }
                else {
                    ((SubstitutionModel)model).updateBranchLength(model.getTime(), false);
                }
                ++i;
            }
            ++k;
        }
    }
    
    /**
     * stateCounts[j] sums rowSumAt(j)*time over the branches. For example, branches of time 0.2
     * and 0.5 with row sums 3 and 1 give 0.6 + 0.5 = 1.1.
     */
    private void accumulateRates() {
        this.stateCounts = new double[this.alphabetSize];
        for (int i = 0; i < this.models.length; ++i) {
            final ExponentialMatrixModel model = (ExponentialMatrixModel)this.models[i];
            final double time = model.getTime();
            // Branches of negligible length are left out
            if (time < 1.0E-10) {
                continue;
            }
            for (int j = 0; j < this.alphabetSize; ++j) {
                this.stateCounts[j] += model.rowSumAt(j) * time;
            }
        }
    }
    
    /**
     * Unlike accumulateRates, sums every model's entries, with no time weighting and no
     * short-branch skip.
     */
    private void accumulateMatrix() {
        this.pairCounts = new double[this.alphabetSize][this.alphabetSize];
        for (int i = 0; i < this.models.length; ++i) {
            final ExponentialMatrixModel model = (ExponentialMatrixModel)this.models[i];
            for (int j = 0; j < this.alphabetSize; ++j) {
                for (int k = 0; k < this.alphabetSize; ++k) {
                    this.pairCounts[j][k] += model.entryAt(j, k);
                }
            }
        }
    }
    
    /**
     * Delegates to ParameterOptimizer working on this calculator and returns the value its
     * optimize reports.
     */
    private double estimateParameters() {
        final ParameterOptimizer optimizer = new ParameterOptimizer(this);
        return optimizer.optimize();
    }
    
    /**
     * Builds the starting vector: one entry per node, with negative lengths clamped to 0, then the
     * rate parameters chosen by modelName. It returns the optimizer's result, not the starting
     * values.
     */
    private double[] collectBranchParameters(final boolean branchLengths, final boolean rateMatrix) {
        final int count = this.tree.getNodeCount();
        final List<Double> params = new ArrayList<Double>();
        int nparams = 0;
        if (branchLengths) {
            for (int i = 0; i < count; ++i) {
                if (this.tree.getNode(i).getBranchLength() >= 0.0) {
                    params.add(new Double(this.tree.getNode(i).getBranchLength()));
                }
                else {
                    params.add(new Double(0.0));
                }
            }
            nparams = count;
        }
        if (rateMatrix) {
            final SubstitutionModel last = (SubstitutionModel)this.models[this.models.length - 1];
            final Matrix e = last.rateMatrix;
            final double[] f = last.frequencies;
            // Each rate is a matrix entry divided by the frequency of its column state, or 0 when
            // that frequency is zero; for example, entry(1,3) = 0.3 with f[3] = 0.25 gives 1.2.
            // The five are appended in the order that optimizeWithFlags passes, by position, to
            // the GTR factory.
            if (this.modelName.equalsIgnoreCase(TreeLikelihoodCalculator.modelNames[1])) {
                double rateA;
                if (f[3] != 0.0) {
                    rateA = e.getEntry(1, 3) / f[3];
                }
                else {
                    rateA = 0.0;
                }
                params.add(rateA);
                double rateB;
                if (f[3] != 0.0) {
                    rateB = e.getEntry(0, 3) / f[3];
                }
                else {
                    rateB = 0.0;
                }
                params.add(rateB);
                double rateC;
                if (f[3] != 0.0) {
                    rateC = e.getEntry(2, 3) / f[3];
                }
                else {
                    rateC = 0.0;
                }
                params.add(rateC);
                double rateD;
                if (f[1] != 0.0) {
                    rateD = e.getEntry(0, 1) / f[1];
                }
                else {
                    rateD = 0.0;
                }
                params.add(rateD);
                double rateE;
                if (f[2] != 0.0) {
                    rateE = e.getEntry(1, 2) / f[2];
                }
                else {
                    rateE = 0.0;
                }
                params.add(rateE);
                nparams += 5;
            }
            else if (!this.modelName.equalsIgnoreCase(TreeLikelihoodCalculator.modelNames[0])) {
                double mu;
                if (f[2] != 0.0) {
                    mu = e.getEntry(0, 2) / f[2];
                }
                else {
                    mu = 0.0;
                }
                params.add(mu);
                ++nparams;
            }
        }
        // nparams always equals the list size, because both grow together.
        final double[] paramArray = new double[nparams];
        int counter = 0;
        for (final Double d : params) {
            paramArray[counter++] = d;
        }
        return new BranchLengthLikelihood(this, nparams, branchLengths, rateMatrix, this.progressMeasurer).optimize(paramArray);
    }
    
    public PhyloLikelihoodEngine getLikelihoodCalculator() {
        return this.likelihoodCalculator;
    }
    
    public int getAlphabetSize() {
        return this.alphabetSize;
    }
    
    public int getSequenceLength() {
        return this.alignment.getLength();
    }
    
    /**
     * Returns the internal array, which accumulateRates replaces on each pass, so a held reference
     * goes stale.
     */
    public double[] getStateCounts() {
        return this.stateCounts;
    }
    
    public Map<SitePattern, PatternCount> getPatternCounts() {
        return this.patternCounts;
    }
    
    public Map<String, Integer> getSequenceIndices() {
        return this.sequenceIndices;
    }
    
    public double getGammaShape() {
        return this.gammaShape;
    }
    
    public boolean isEstimating() {
        return this.estimating;
    }
    
    public boolean isOptimizeRates() {
        return this.optimizeRates;
    }
    
    public boolean isOptimizeBranches() {
        return this.optimizeBranches;
    }
    
    public int getGammaCategories() {
        return this.gammaCategories;
    }
    
    /**
     * Every model gets the same table, built from the first model's frequencies. Example: with pi
     * = (0.1, 0.4), entry [0][1][1][1] is sqrt(0.1*0.4/(0.4*0.4)) = 0.5. A zero frequency for k or
     * l divides by zero, and 20 states need 160000 entries.
     */
    public void computeJointFrequencies() {
        this.jointFrequencies = new double[this.alphabetSize][this.alphabetSize][this.alphabetSize][this.alphabetSize];
        final double[] freq = ((SubstitutionModel)this.models[0]).frequencies;
        for (int i = 0; i < this.alphabetSize; ++i) {
            for (int j = 0; j < this.alphabetSize; ++j) {
                for (int k = 0; k < this.alphabetSize; ++k) {
                    for (int l = 0; l < this.alphabetSize; ++l) {
                        this.jointFrequencies[i][j][k][l] = Math.sqrt(freq[i] * freq[j] / (freq[k] * freq[l]));
                    }
                }
            }
        }
        for (int i = 0; i < this.models.length; ++i) {
            ((SubstitutionModel)this.models[i]).setPairTerms(this.jointFrequencies);
        }
    }
    
    /**
     * Use this rather than assigning the field directly, so that the engine and the field hold the
     * same models.
     */
    public void setModels(final MatrixModel[] models) {
        this.models = models;
        this.likelihoodCalculator.setModels(models);
    }
    
    public void setEstimating(final boolean estimating) {
        this.estimating = estimating;
    }
    
    public void setGammaCategories(final int gammaCategories) {
        this.gammaCategories = gammaCategories;
    }
    
    public void setOptimizeRates(final boolean optimizeRates) {
        this.optimizeRates = optimizeRates;
    }
    
    public void setOptimizeBranches(final boolean optimizeBranches) {
        this.optimizeBranches = optimizeBranches;
    }
    
    public void setGammaShape(final double gammaShape) {
        this.gammaShape = gammaShape;
    }
    
    /**
     * Returns the value stored by the last direct optimization run with findGamma set, or 0.0 if
     * there has been none.
     */
    public double getLogLikelihood2() {
        return this.logLikelihood;
    }
    
    /**
     * The first column index serves as the representative column when the pattern is evaluated.
     */
    public static class PatternCount
    {
        private int firstSite;
        private int count;
        
        public PatternCount(final int firstSite, final int count) {
            super();
            this.firstSite = firstSite;
            this.count = count;
        }
        
        public int getFirstSite() {
            return this.firstSite;
        }
        
        public int getCount() {
            return this.count;
        }
        
        public void setCount(final int count) {
            this.count = count;
        }
    }
    
    /**
     * Keeps the given array as is, with no copy. equals and hashCode are not overridden, so map
     * keys compare by identity, and duplicates are found through matches.
     */
    public static class SitePattern
    {
        private byte[] pattern;
        
        public SitePattern(final byte[] pattern) {
            super();
            this.pattern = pattern;
        }
        
        public byte[] getPattern() {
            return this.pattern;
        }
        
        /**
         * Compares element by element up to this pattern's length; in setAlignment, both arrays
         * have one byte per sequence.
         */
        public boolean matches(final SitePattern other) {
            final byte[] otherPattern = other.getPattern();
            int i = 0;
            while (i < this.pattern.length) {
                if (otherPattern[i] != this.pattern[i]) {
                    return false;
                }
                ++i;
            }
            return true;
        }
    }
}
