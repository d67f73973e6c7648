/*
 * main takes residues from a file or from the built-in string and then runs three separate demos
 * in turn, each printing to standard output. The HMM and grammar demos follow the same flow: turn
 * the residues into symbols, build a model, ask it for a calculator matched to that data, and hand
 * the calculator and data to ProbabilityCalculations for a total probability, a best path or
 * parse, and training. Values printed after training are read from the same model objects. The
 * sequence-graph demo wires its nodes and edges by hand and lists paths into the end node.
 */
package com.zalvevio.api.clc.algorithms;

import com.zalvevio.api.clc.algorithms.grammars.Grammar;
import com.zalvevio.api.clc.algorithms.grammars.LeftTerminalAndNonTerminalProductionRule;
import com.zalvevio.api.clc.algorithms.grammars.RightTerminalAndNonTerminalProductionRule;
import com.zalvevio.api.clc.algorithms.grammars.TerminalProductionRule;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.Hmm;
import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.PathInformation;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculations;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.sequencegraphs.AbstractSequenceGraphEdge;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeRed;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphNode;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import com.zalvevio.api.base.io.ImportPlugins;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.importplugins.ImportPluginRegistration;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the statistical model library: a two-state HMM over DNA residues (forward probability,
 * Viterbi path, parameters after expectation maximization), a small grammar with its CYK best
 * parse, and the paths of k letters in a sequence graph.
 */
public final class StatisticalModelsExample {

    /**
     * A letter's index in this string is its symbol (A=0, C=1, G=2, T=3). The same string turns a
     * symbol back into a letter when graph paths are printed.
     */
    private static final String DNA = "ACGT";

    /**
     * AT-rich stretches of 14 residues surround a GC-rich middle of 15, 43 residues in all.
     */
    private static final String DEFAULT_RESIDUES = "ATTATAAATATTTAGCGCGGCCGCGCGGCATATTAATATATTA";

    private StatisticalModelsExample() {
    }

    /**
     * @param args optional DNA sequence file (PIR, Staden or raw), imported as the program imports
     * it; a default sequence otherwise
     */
    public static void main(String[] args) throws Exception {
        // Only the first argument is read; any others are ignored.
        String residues = args.length > 0 ? importResidues(new File(args[0])) : DEFAULT_RESIDUES;
        runHmm(residues);
        runGrammar("GATTACA");
        runSequenceGraph(3);
    }

    /**
     * @return the residues of the first sequence that the import plugins read from the file
     */
    static String importResidues(File file) throws Exception {
        // Both registrations run before importFile, on every call of this method.
        SequenceRegistration.register();
        ImportPluginRegistration.register();
        // Only the first imported object is used; an empty result array makes the [0] index throw.
        ClcObject object = ImportPlugins.importFile(file, null)[0];
        // A list gives its first sequence; any other object is cast to Sequence, which throws
        // ClassCastException if it is not one.
        Sequence sequence = object instanceof SequenceList ? ((SequenceList) object).getSequence(0) : (Sequence) object;
        return sequence.getString();
    }

    /**
     * @return the residues as symbols 0..3 (A, C, G, T); anything else is unknown (-1)
     */
    private static LabelDataObject symbols(String residues) {
        int[] labels = new int[residues.length()];
        for (int i = 0; i < labels.length; i++) {
            // Upper-casing lets lowercase residues count, and indexOf returns -1 for anything
            // outside ACGT, the unknown label. For example "acN" becomes 0, 1, -1.
            labels[i] = DNA.indexOf(Character.toUpperCase(residues.charAt(i)));
        }
        return new LabelDataObject(labels);
    }

    /**
     * An HMM with an AT-rich state L and a GC-rich state H between a silent start and end. The
     * states are single-frequency models run over the labelled residues (one label calculator each).
     * Each residue is scaled by 4 so that sequences of some thousand residues stay within doubles.
     */
    public static void runHmm(String residues) {
        // Emission vectors are in ACGT order and each sums to 1: L gives A and T 0.35 each, and H
        // gives C and G 0.35 each.
        SingleFrequencyModel low = new SingleFrequencyModel("L", new double[] {0.35, 0.15, 0.15, 0.35});
        SingleFrequencyModel high = new SingleFrequencyModel("H", new double[] {0.15, 0.35, 0.35, 0.15});
        Hmm hmm = new Hmm();
        // addState returns indices in the order states are added, here 0 to 3; start and end are
        // silent NullModel states.
        int start = hmm.addState(new NullModel());
        int l = hmm.addState(low);
        int h = hmm.addState(high);
        int end = hmm.addState(new NullModel());
        // The probabilities leaving each state sum to 1: 0.5 + 0.5 from start, and 0.9 + 0.09 +
        // 0.01 from both L and H.
        hmm.addTransition(start, l, 0.5);
        hmm.addTransition(start, h, 0.5);
        hmm.addTransition(l, l, 0.9);
        hmm.addTransition(l, h, 0.09);
        hmm.addTransition(l, end, 0.01);
        hmm.addTransition(h, h, 0.9);
        hmm.addTransition(h, l, 0.09);
        hmm.addTransition(h, end, 0.01);
        hmm.setStartState(start);
        hmm.setEndState(end);

        LabelDataObject data = symbols(residues);
        ProbabilityCalculator calculator = hmm.getCompatibleCalculator(data);
        // This equals log10 of 4^n. For the 43 default residues, 43 × 0.60206 ≈ 25.89 is
        // subtracted from each log10 result to remove the factor of 4 per residue.
        double scale = residues.length() * Math.log10(4);
        // Set before any calculation, so forward, Viterbi and training all use the scaling that
        // scale removes.
        calculator.setMultiplier(4);

        System.out.println("HMM over " + residues.length() + " residues: " + residues);
        double forward = ProbabilityCalculations.forward(calculator, data);
        System.out.printf("forward probability: log10 P = %.4f%n", Math.log10(forward) - scale);
        List<PathInformation> path = new ArrayList<PathInformation>();
        double viterbi = ProbabilityCalculations.viterbi(calculator, data, path);
        StringBuilder states = new StringBuilder();
        // Path events also cover the silent start and end states, so only events of the two
        // emitting models are appended.
        for (PathInformation event : path) {
            if (event.getModel() instanceof SingleFrequencyModel) {
                states.append(event.getModel());
            }
        }
        System.out.printf("Viterbi path (log10 P = %.4f): %s%n", Math.log10(viterbi) - scale, states);
        // The transitions and emission frequencies printed below are read from hmm, low and high
        // after this call.
        double trained = ProbabilityCalculations.train(calculator, data, 10, false);
        System.out.printf("after 10 EM rounds: log10 P = %.4f%n", Math.log10(trained) - scale);
        System.out.println("  transitions " + hmm);
        System.out.println("  L emits ACGT " + Arrays.toString(round(low.getFrequency())));
        System.out.println("  H emits ACGT " + Arrays.toString(round(high.getFrequency())));
    }

    /**
     * S -> a S | S a | a, with one emission model per rule.
     */
    public static void runGrammar(String residues) {
        Grammar grammar = new Grammar(1);
        grammar.addProductionRule(new LeftTerminalAndNonTerminalProductionRule(0, 0.3,
                new SingleFrequencyModel("left", new double[] {0.4, 0.1, 0.4, 0.1}), 0));
        grammar.addProductionRule(new RightTerminalAndNonTerminalProductionRule(0, 0.3,
                new SingleFrequencyModel("right", new double[] {0.1, 0.4, 0.1, 0.4}), 0));
        grammar.addProductionRule(new TerminalProductionRule(0, 0.4,
                new SingleFrequencyModel("single", new double[] {0.25, 0.25, 0.25, 0.25})));
        LabelDataObject data = symbols(residues);
        ProbabilityCalculator calculator = grammar.getCompatibleCalculator(data);

        System.out.println("Grammar S -> aS | Sa | a over " + residues);
        // Sums over all parses of the span, printed in scientific notation because the value is
        // small.
        System.out.printf("inside probability: %.6e%n", ProbabilityCalculations.inside(calculator, data));
        List<PathInformation> parse = new ArrayList<PathInformation>();
        // The result goes through Math.exp before printing, so cyk's value is a natural log, while
        // forward and viterbi above give plain values that are read through log10.
        double best = ProbabilityCalculations.cyk(calculator, data, parse);
        System.out.printf("CYK best parse (P = %.6e), innermost first:%n", Math.exp(best));
        for (PathInformation event : parse) {
            if (event.getModel() instanceof SingleFrequencyModel) {
                // Spans are half-open boundary positions, so substring(start, end) shows exactly
                // the residues the rule emitted.
                System.out.println("  " + event.getModel() + " on [" + event.getStartPosition() + "," + event.getEndPosition() + ") "
                        + residues.substring(event.getStartPosition(), event.getEndPosition()));
            }
        }
        // The return value is not used; the updated rule probabilities are shown through the
        // grammar's toString.
        ProbabilityCalculations.train(calculator, data, 5, true);
        System.out.println("after 5 EM rounds: " + grammar);
    }

    /**
     * A C then G or T (or nothing, by a silent edge), then A, possibly repeated, then end.
     */
    public static void runSequenceGraph(int letters) {
        // Nodes 0 to 4 are created here; node 0 is the graph's start node and node 4 its end node.
        SequenceGraphNode[] node = new SequenceGraphNode[5];
        for (int i = 0; i < node.length; i++) {
            node[i] = new SequenceGraphNode();
        }
        // Each emitting edge carries a one-hot vector from letter, so argmax gives its letter back
        // when paths are printed; the red edge has no vector and prints as '-'.
        edge(new SequenceGraphEdgeBlue(node[0], node[1], 1, letter(0)));
        edge(new SequenceGraphEdgeBlue(node[1], node[2], 1, letter(1)));
        // The three edges from node 2 to node 3 sum to 1 (G 0.5, T 0.3, silent 0.2), as do node
        // 3's self-loop 0.4 and its exit 0.6.
        edge(new SequenceGraphEdgeBlue(node[2], node[3], 0.5, letter(2)));
        edge(new SequenceGraphEdgeBlue(node[2], node[3], 0.3, letter(3)));
        edge(new SequenceGraphEdgeRed(node[2], node[3], 0.2));
        edge(new SequenceGraphEdgeBlue(node[3], node[3], 0.4, letter(0)));
        edge(new SequenceGraphEdgeBlue(node[3], node[4], 0.6, letter(0)));
        SequenceGraph graph = new SequenceGraph(node[0], node[4], 4);

        System.out.println("Sequence graph with " + graph.getNodeCount() + " nodes and " + graph.getEdgeCount()
                + " edges; paths of " + letters + " letters into the end node (at most one silent edge):");
        for (SequenceGraphPath path : graph.getIncomingPathsIncludingAtMostOneRedEdge(graph.getNodeCount() - 1, letters)) {
            StringBuilder text = new StringBuilder();
            for (AbstractSequenceGraphEdge e : path.getEdges()) {
                text.append(e instanceof SequenceGraphEdgeBlue ? DNA.charAt(argmax(((SequenceGraphEdgeBlue) e).getProbabilityVector())) : '-');
            }
            System.out.printf("  %s  P = %.3f%n", text, path.getProbability());
        }
    }

    /**
     * Adds the edge to its start node's outgoing list and its end node's incoming list.
     */
    private static void edge(AbstractSequenceGraphEdge edge) {
        edge.getStart().addOutgoingEdge(edge);
        edge.getEnd().addIncomingEdge(edge);
    }

    /**
     * Example: letter(2) gives {0, 0, 1, 0}, which stands for G.
     */
    private static double[] letter(int symbol) {
        double[] vector = new double[4];
        vector[symbol] = 1;
        return vector;
    }

    /**
     * A tie keeps the lower index, and an empty array gives 0. For {0, 0, 1, 0} the result is 2.
     */
    private static int argmax(double[] values) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[best]) {
                best = i;
            }
        }
        return best;
    }

    /**
     * Rounds to three decimals: 0.35247 × 1000 rounds to 352, which gives 0.352.
     */
    private static double[] round(double[] values) {
        double[] r = new double[values.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = Math.round(values[i] * 1000) / 1000.0;
        }
        return r;
    }
}
