/*
 * Checks tree building and likelihood fitting on small fixed DNA alignments, plus one protein
 * case. Neighbour-joining and WPGMA topologies and branch lengths are checked against computed
 * distances and a hand-worked matrix. Calculator likelihoods are compared with bruteForce, which
 * recomputes the Jukes-Cantor likelihood from the tree's current branch lengths. Further tests
 * require incremental branch probes and root recomputation to equal a full computation, and
 * require the tree view to print Newick, branch lengths and the likelihood.
 */
package com.zalvevio.algorithms.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.algorithms.alignment.AlignmentNode;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.DefaultSequence;
import com.zalvevio.plugins.editors.graphics.tree.PhyloTreeEditor;

import java.util.Iterator;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class TreeConstructionTest {

    /**
     * Each row becomes a DNA sequence named by its index, A for the first and B for the second.
     * The tests rely on these one-letter names to map leaves back to rows.
     */
    static Alignment alignment(String... rows) {
        Sequence[] sequences = new Sequence[rows.length];
        for (int i = 0; i < rows.length; i++) {
            byte[] symbols = new byte[rows[i].length()];
            for (int j = 0; j < symbols.length; j++) {
                symbols[j] = AlphabetTools.getDnaAlphabet().getSymbolIndex(rows[i].charAt(j));
            }
            DefaultSequence sequence = new DefaultSequence(AlphabetTools.getDnaAlphabet(), symbols);
            sequence.setName(String.valueOf((char) ('A' + i)));
            sequences[i] = sequence;
        }
        return new AlignmentFactoryImpl().createAlignment(sequences);
    }

    static final Alignment FOUR = alignment("ACGTACGTACGTAAAACCCCGGGGTTTT", "ACGTACGTACGAAAAACCCCGGGCTTTT",
            "ACGAACTTACGTAAATCCGCGGGGTTAT", "TCGAACTTACCTAAATCCGCGGAGTTAT");
    static final Alignment THREE = alignment("ACGTACGTACGTAAAACCCCGGGGTTTTACGTACGGAC", "ACGTGCGTACGAAAAACCCCGGGCTTCTACGTATGGAC",
            "ACGAACTTACGTAAATCCGCGGGGTTATACGCATGGAT");

    @Test
    void neighbourJoiningAndWpgmaTrees() {
        // The four-leaf tree has seven nodes. The assertions treat nodes 0 to 3 as the leaves in
        // row order and node 4 as the first joined pair.
        PhyloTree nj = TreeConstructionAlgorithmImpl.buildTree(FOUR, TreeConstructionAlgorithmImpl.NEIGHBOR_JOINING);
        assertEquals(7, nj.getNodeCount());
        // C and D are joined first; their branches add up to their distance
        PhyloNode cd = nj.getNode(4);
        assertEquals("D,C", names(cd));
        double distance = TreeConstructionAlgorithmImpl.computeDistances(FOUR).getEntry(2, 3);
        assertEquals(distance, nj.getNode(2).getBranchLength() + nj.getNode(3).getBranchLength(), 1e-12);
        // WPGMA: A and B, and C and D, are joined first
        PhyloTree wpgma = TreeConstructionAlgorithmImpl.buildTree(FOUR, TreeConstructionAlgorithmImpl.WPGMA);
        PhyloNode root = wpgma.getRoot();
        Iterator<PhyloNode> pairs = root.getChildIterator();
        assertEquals("B,A", names(pairs.next()));
        assertEquals("D,C", names(pairs.next()));
        double ab = TreeConstructionAlgorithmImpl.computeDistances(FOUR).getEntry(0, 1);
        // WPGMA splits a pair's distance evenly, so leaf A's branch is half the A-B distance.
        assertEquals(ab / 2, wpgma.getNode(0).getBranchLength(), 1e-12);
        // Clusters of unequal size: D joins ABC at the plain mean of AB-D and C-D, (1.0 + 0.6) / 2
        double[][] d = {{0, 0.1, 0.3, 1.0}, {0.1, 0, 0.3, 1.0}, {0.3, 0.3, 0, 0.6}, {1.0, 1.0, 0.6, 0}};
        SimpleMatrix matrix = new SimpleMatrix(4, 4);
        // Fills the symmetric matrix row by row, with i / 4 as the row and i % 4 as the column, so
        // i = 6 sets entry (1, 2) to 0.3.
        for (int i = 0; i < 16; i++) matrix.setEntry(i / 4, i % 4, d[i / 4][i % 4]);
        // A single-column alignment, used only to get four sequences named A to D for the
        // hand-made matrix.
        Alignment abcd = alignment("A", "C", "G", "T");
        PhyloTree unequal = WpgmaTree.wpgmaByName(new Sequence[] {abcd.getSequence(0), abcd.getSequence(1), abcd.getSequence(2), abcd.getSequence(3)}, matrix);
        assertEquals("D", unequal.getNode(3).getSeqName());
        // Traced by hand: A and B join at 0.1, and AB-C is (0.3 + 0.3) / 2 = 0.3, so C joins next.
        // D's branch is then half of 0.8, which is 0.4. Weighting by cluster size would instead
        // give (1.0 + 1.0 + 0.6) / 3, about 0.867.
        assertEquals(0.8 / 2, unequal.getNode(3).getBranchLength(), 1e-12);
    }

    /**
     * Joins the names of the node's first two children in iteration order. A node with fewer than
     * two children throws NoSuchElementException.
     */
    static String names(PhyloNode node) {
        Iterator<PhyloNode> it = node.getChildIterator();
        return it.next().getSeqName() + "," + it.next().getSeqName();
    }

    /** The Jukes-Cantor log-likelihood summed over all internal states, rates scaling the branches. */
    static double bruteForce(PhyloTree tree, Alignment alignment, double... rates) {
        // A column's likelihood is the mean over the rates of the root partials, each summed with
        // equal base frequencies of 1/4; the logs of the columns are then added. With the single
        // rate 1 this is the plain Jukes-Cantor value.
        double logLikelihood = 0;
        for (int column = 0; column < alignment.getLength(); column++) {
            double site = 0;
            for (double rate : rates) {
                double[] partial = partial(tree.getRoot(), alignment, column, rate);
                site += (partial[0] + partial[1] + partial[2] + partial[3]) / 4 / rates.length;
            }
            logLikelihood += Math.log(site);
        }
        return logLikelihood;
    }

    static double[] partial(PhyloNode node, Alignment alignment, int column, double rate) {
        double[] result = new double[4];
        if (node.isLeaf()) {
            // A leaf puts probability 1 on its residue index in this column. Its row is found from
            // its one-letter name, so B is row 1.
            result[alignment.getSequencePositions(column)[node.getSeqName().charAt(0) - 'A'] < 0 ? 0
                    : alignment.getSequence(node.getSeqName().charAt(0) - 'A').getResidueIndexAt(column)] = 1;
            return result;
        }
        java.util.Arrays.fill(result, 1);
        for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();) {
            PhyloNode child = it.next();
            double[] below = partial(child, alignment, column, rate);
            // Negative branch lengths count as 0, and the rate scales the branch. With length 0, e
            // is 1 and the matrix is the identity, while long branches drive every entry toward
            // 0.25. Each row sums to 1: (0.25 + 0.75e) + 3(0.25 - 0.25e).
            double e = Math.exp(-4.0 / 3 * Math.max(0, child.getBranchLength()) * rate);
            for (int i = 0; i < 4; i++) {
                double sum = 0;
                for (int j = 0; j < 4; j++) {
                    sum += (i == j ? 0.25 + 0.75 * e : 0.25 - 0.25 * e) * below[j];
                }
                // For each child, the parent's value for state i is multiplied by the probability
                // of reaching that child's partial from state i.
                result[i] *= sum;
            }
        }
        return result;
    }

    @Test
    void maximumLikelihoodBranchLengthsOfThreeTaxa() throws Exception {
        PhyloTree tree = TreeConstructionAlgorithmImpl.buildTree(THREE, TreeConstructionAlgorithmImpl.NEIGHBOR_JOINING);
        TreeLikelihoodCalculator calculator = TreeConstructionAlgorithmImpl.createCalculator(tree, THREE, TreeConstructionAlgorithmImpl.JUKES_CANTOR, null, 1);
        double before = calculator.getLogLikelihood();
        // bruteForce reads the tree's branch lengths. Matching it again after fitting shows that
        // the fitted lengths were written back into the tree.
        assertEquals(bruteForce(tree, THREE, 1), before, 1e-9);
        calculator.optimize(20, 1);
        assertTrue(calculator.getLogLikelihood() > before);
        assertEquals(bruteForce(tree, THREE, 1), calculator.getLogLikelihood(), 1e-9);
    }

    @Test
    void gammaRatesScaleTheBranches() {
        PhyloTree tree = TreeConstructionAlgorithmImpl.buildTree(THREE, TreeConstructionAlgorithmImpl.NEIGHBOR_JOINING);
        TreeLikelihoodCalculator calculator = TreeConstructionAlgorithmImpl.createCalculator(tree, THREE, TreeConstructionAlgorithmImpl.JUKES_CANTOR, null, 4);
        calculator.setGammaShape(0.5);
        // Yang (1994), four categories, shape 0.5
        assertEquals(bruteForce(tree, THREE, 0.0334, 0.2519, 0.8203, 2.8944), calculator.getLogLikelihood(), 1e-3);
        // the calculator keeps its own models: with one rate again the likelihood is the plain one
        calculator.setEstimating(false);
        assertEquals(bruteForce(tree, THREE, 1), calculator.getLogLikelihood(), 1e-9);
    }

    @Test
    void gtrRatesAndGammaShapeFittedOnThreeTaxa() throws Exception {
        PhyloTree tree = TreeConstructionAlgorithmImpl.buildTree(THREE, TreeConstructionAlgorithmImpl.NEIGHBOR_JOINING);
        TreeLikelihoodCalculator calculator = TreeConstructionAlgorithmImpl.createCalculator(tree, THREE, TreeConstructionAlgorithmImpl.GTR,
                TreeConstructionAlgorithmImpl.countFrequencies(THREE), 2);
        double before = calculator.getLogLikelihood();
        calculator.optimize(20, 1);
        double fitted = calculator.getLogLikelihood();
        assertTrue(fitted > before + 1, before + " -> " + fitted);
        // The second pass fits only the substitution rates, with branch lengths fixed, and may
        // lower the likelihood by at most 1e-6.
        calculator.setOptimizeRates(true);
        calculator.setOptimizeBranches(false);
        calculator.optimize(20, 1);
        assertTrue(calculator.getLogLikelihood() >= fitted - 1e-6);
        // a copy fits the GTR rates as well
        TreeLikelihoodCalculator copy = new TreeLikelihoodCalculator(calculator);
        // The copy is given the tree, the alignment, two gamma categories and estimation again
        // before its own fit.
        copy.setTree(tree);
        copy.setAlignment(THREE);
        copy.setGammaCategories(2);
        copy.setEstimating(true);
        copy.optimize(20, 1);
        assertTrue(copy.getLogLikelihood() >= fitted - 1e-6);
    }

    @Test
    void singleBranchProbeScoresTheProposedLength() {
        PhyloTree tree = TreeConstructionAlgorithmImpl.buildTree(THREE, TreeConstructionAlgorithmImpl.NEIGHBOR_JOINING);
        TreeLikelihoodCalculator calculator = TreeConstructionAlgorithmImpl.createCalculator(tree, THREE, TreeConstructionAlgorithmImpl.JUKES_CANTOR, null, 1);
        int n = tree.getNodeCount();
        BranchLengthLikelihood function = new BranchLengthLikelihood(calculator, n, true, false, null);
        // Parameters are square roots of the branch lengths, with negative lengths taken as 0.
        double[] roots = new double[n];
        for (int i = 0; i < n; i++) {
            roots[i] = Math.sqrt(Math.max(0, tree.getNode(i).getBranchLength()));
        }
        // The first evaluation sets the function's state, and the second changes only node 1's
        // entry. The probe must equal a fresh function evaluating the full vector.
        function.evaluate(roots);
        roots[1] += 0.2;
        double probe = function.evaluate(roots);
        double full = new BranchLengthLikelihood(calculator, n, true, false, null).evaluate(roots);
        assertEquals(full, probe, 1e-9);
    }

    @Test
    void messagesFromTheRootKeepTheRootPartial() {
        PhyloTree tree = TreeConstructionAlgorithmImpl.buildTree(THREE, TreeConstructionAlgorithmImpl.NEIGHBOR_JOINING);
        TreeLikelihoodCalculator calculator = TreeConstructionAlgorithmImpl.createCalculator(tree, THREE, TreeConstructionAlgorithmImpl.JUKES_CANTOR, null, 1);
        double site = calculator.evaluateSite(0, 1);
        AlignmentNode[] tips = calculator.getTipPartials(0);
        // The value from evaluateSite must be reproduced after the partials are recomputed from
        // the root with the same tips.
        calculator.getLikelihoodCalculator().recomputeFromRoot(tips);
        assertEquals(site, calculator.getLikelihoodCalculator().computeLikelihood(tips), 1e-12);
    }

    @Test
    void branchProbeWithANewRateUsesTheNewRate() {
        PhyloTree tree = TreeConstructionAlgorithmImpl.buildTree(THREE, TreeConstructionAlgorithmImpl.NEIGHBOR_JOINING);
        TreeLikelihoodCalculator calculator = TreeConstructionAlgorithmImpl.createCalculator(tree, THREE, TreeConstructionAlgorithmImpl.KIMURA, null, 1);
        int n = tree.getNodeCount();
        // The vector has one entry more than the node count. The last entry is an extra parameter
        // beyond the branches, and it changes from sqrt 2 to sqrt 6 together with node 1's entry.
        double[] roots = new double[n + 1];
        for (int i = 0; i < n; i++) {
            roots[i] = Math.sqrt(Math.max(0, tree.getNode(i).getBranchLength()));
        }
        roots[n] = Math.sqrt(2.0);
        BranchLengthLikelihood function = new BranchLengthLikelihood(calculator, n + 1, true, true, null);
        function.evaluate(roots);
        roots[1] += 0.2;
        roots[n] = Math.sqrt(6.0);
        double probe = function.evaluate(roots);
        // A fresh function on the same vector is the reference, so the probe must use the new last
        // entry rather than the one from the first evaluation.
        assertEquals(new BranchLengthLikelihood(calculator, n + 1, true, true, null).evaluate(roots), probe, 1e-9);
    }

    @Test
    void proteinModelFit() throws Exception {
        Sequence[] sequences = new Sequence[3];
        String[] rows = {"MKVLAAGIVGLLLAAWQSPA", "MKVLSAGIVGLLLTAWQSPA", "MRVLSAGLVGLILTAWHSPA"};
        for (int i = 0; i < 3; i++) {
            byte[] symbols = new byte[rows[i].length()];
            for (int j = 0; j < symbols.length; j++) {
                symbols[j] = AlphabetTools.getProteinAlphabet().getSymbolIndex(rows[i].charAt(j));
            }
            DefaultSequence sequence = new DefaultSequence(AlphabetTools.getProteinAlphabet(), symbols);
            sequence.setName(String.valueOf((char) ('A' + i)));
            sequences[i] = sequence;
        }
        Alignment protein = new AlignmentFactoryImpl().createAlignment(sequences);
        PhyloTree tree = TreeConstructionAlgorithmImpl.buildTree(protein, TreeConstructionAlgorithmImpl.NEIGHBOR_JOINING);
        // The unfitted likelihood of the neighbour-joining tree is the baseline that
        // fitMaximumLikelihood must exceed.
        double before = TreeConstructionAlgorithmImpl.createCalculator(tree, protein, TreeConstructionAlgorithmImpl.PROTEIN, null, 1).getLogLikelihood();
        double after = TreeConstructionAlgorithmImpl.fitMaximumLikelihood(tree, protein, TreeConstructionAlgorithmImpl.PROTEIN, null, 1, false);
        assertTrue(after > before);
    }

    @Test
    void treeViewShowsNewickBranchLengthsAndLikelihood() throws Exception {
        PhyloTree tree = TreeConstructionAlgorithmImpl.buildTree(THREE, TreeConstructionAlgorithmImpl.WPGMA);
        // The likelihood is supplied as a transient annotation, and the editor prints it.
        tree.setTransientAnnotation(PhyloTreeEditor.LOG_LIKELIHOOD, -101.5);
        PhyloTreeEditor editor = new PhyloTreeEditor();
        editor.init(null, new ClcObject[] {tree}, null);
        String text = ((JTextArea) editor.getModelView()).getText();
        assertTrue(text.startsWith(tree.toNewick()));
        // Leaf B is node 1. Its line is four spaces, the name, two spaces, then the branch length
        // with five decimals.
        assertTrue(text.contains("    B  " + String.format("%.5f", tree.getNode(1).getBranchLength())), text);
        assertTrue(text.contains("Log-likelihood: -101.5"));
        editor.cleanup();
    }
}
