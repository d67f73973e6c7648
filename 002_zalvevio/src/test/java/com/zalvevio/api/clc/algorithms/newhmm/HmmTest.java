/*
 * Checks forward, backward, Viterbi and one-step training of the two HMM implementations against
 * brute-force enumeration and hand-worked products. twoStates builds the shared two-state model
 * from the tables T and E into a fresh Hmm or NewHmm. Each test gets a calculator for a data
 * object from the model, runs it through ProbabilityCalculations, and reads the trained
 * transitions and frequencies back from the same model. Other tests cover silent and skippable
 * nested states, a compound model over two tracks, locked parameters on a distribution track, and
 * edge counting on a sequence graph, where the forward and backward passes are stepped by hand.
 */
package com.zalvevio.api.clc.algorithms.newhmm;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.CompoundSequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.Hmm;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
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
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * HMMs checked against sums and maxima over all state paths, worked out here by enumeration.
 * States: 0 silent start, 1 = A, 2 = B, 3 silent end.
 */
class HmmTest {

    /**
     * Rows are source states 0 to 2, since the end state has no outgoing transitions, and each row
     * sums to 1. Zero entries are never added, so the transitions get indices 0 to 7 in this
     * order: 0→1, 0→2, 1→1, 1→2, 1→3, 2→1, 2→2, 2→3.
     */
    private static final double[][] T = {{0, 0.6, 0.4, 0}, {0, 0.7, 0.2, 0.1}, {0, 0.1, 0.8, 0.1}};
    /**
     * Emission tables over four letters for A and B. The silent start has none.
     */
    private static final double[][] E = {null, {0.4, 0.1, 0.1, 0.4}, {0.1, 0.4, 0.4, 0.1}};
    /**
     * Six letters give 2^6 = 64 state paths to enumerate.
     */
    private static final int[] X = {0, 3, 1, 2, 2, 0};

    private static Hmm twoStates(Hmm hmm) {
        hmm.addState(new NullModel());
        // The tables are cloned so that training a model never changes E or another model.
        hmm.addState(new SingleFrequencyModel("A", E[1].clone()));
        hmm.addState(new SingleFrequencyModel("B", E[2].clone()));
        hmm.addState(new NullModel());
        // Row-major order fixes the transition indices that trained() and the locked test rely on.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                if (T[i][j] > 0) {
                    hmm.addTransition(i, j, T[i][j]);
                }
            }
        }
        hmm.setEndState(3);
        return hmm;
    }

    /**
     * @return {sum, max, argmax as bit mask (bit i set = B at i)}, and the expected counts
     * (transition i->j at [i][j], emission of state s at [4 + s][letter]) in counts
     */
    private static double[] enumerate(double[][] counts) {
        int n = X.length;
        double[] r = new double[3];
        double[][] c = new double[7][4];
        // Each mask m selects one path: bit i set means state B at position i, clear means A.
        for (int m = 0; m < 1 << n; m++) {
            double p = 1;
            // Step i == n is the move into end state 3, which emits nothing.
            for (int i = 0, prev = 0; i <= n; i++) {
                int s = i == n ? 3 : ((m >> i) & 1) + 1;
                p *= T[prev][s] * (i == n ? 1 : E[s][X[i]]);
                prev = s;
            }
            r[0] += p;
            // The strict comparison keeps the first mask when two paths tie.
            if (p > r[1]) {
                r[1] = p;
                r[2] = m;
            }
            // The second loop adds p to every transition and emission the path uses. Rows 5 and 6
            // collect the letters of A and B; rows 3 and 4 stay zero.
            for (int i = 0, prev = 0; i <= n; i++) {
                int s = i == n ? 3 : ((m >> i) & 1) + 1;
                c[prev][s] += p;
                if (i < n) {
                    c[4 + s][X[i]] += p;
                }
                prev = s;
            }
        }
        // Normalising each row cancels the overall probability, so counts holds the estimates of
        // one EM step. Rows with no weight stay zero.
        for (int i = 0; i < 7; i++) {
            double sum = 0;
            for (double v : c[i]) {
                sum += v;
            }
            for (int j = 0; j < 4; j++) {
                counts[i][j] = sum == 0 ? 0 : c[i][j] / sum;
            }
        }
        return r;
    }

    /**
     * Indices 0 to 4 are the transitions out of the start and out of A. The last two values are
     * A's frequency of letter 0 and B's frequency of letter 2.
     */
    private static double[] trained(Hmm hmm) {
        return new double[] {hmm.getTransition(0).getProbability(), hmm.getTransition(1).getProbability(),
                hmm.getTransition(2).getProbability(), hmm.getTransition(3).getProbability(), hmm.getTransition(4).getProbability(),
                ((SingleFrequencyModel) hmm.getState(1).getModel()).getFrequency()[0],
                ((SingleFrequencyModel) hmm.getState(2).getModel()).getFrequency()[2]};
    }

    @Test
    void scoresDecodesAndTrainsTwoStateHmm() {
        double[][] counts = new double[7][4];
        double[] expected = enumerate(counts);
        // Each model is built fresh, so training one does not affect the other, and both must
        // match the same enumeration.
        for (Hmm hmm : new Hmm[] {twoStates(new Hmm()), twoStates(new NewHmm())}) {
            LabelDataObject data = new LabelDataObject(X);
            ProbabilityCalculator calculator = hmm.getCompatibleCalculator(data);
            assertEquals(expected[0], ProbabilityCalculations.forward(calculator, data), 1e-15);
            assertEquals(expected[0], ProbabilityCalculations.backward(calculator, data), 1e-15);

            List<PathInformation> path = new ArrayList<PathInformation>();
            // viterbi is compared with the plain maximum probability, not with its log.
            assertEquals(expected[1], ProbabilityCalculations.viterbi(calculator, data, path), 1e-15);
            StringBuilder states = new StringBuilder();
            for (PathInformation event : path) {
                if (event.getModel() instanceof SingleFrequencyModel) {
                    states.append(event.getModel());
                }
            }
            StringBuilder best = new StringBuilder();
            for (int i = 0; i < X.length; i++) {
                // Decodes the argmax mask into the expected state names, one letter per position.
                best.append((((int) expected[2] >> i) & 1) == 0 ? 'A' : 'B');
            }
            assertEquals(best.toString(), states.toString());

            ProbabilityCalculations.train(calculator, data, 1, false);
            assertArrayEquals(new double[] {counts[0][1], counts[0][2], counts[1][1], counts[1][2], counts[1][3], counts[5][0], counts[6][2]},
                    trained(hmm), 1e-12);
        }
    }

    /**
     * A silent start and end, and a nested HMM that is skipped (zero length) with probability 0.6.
     */
    @Test
    void passesSilentAndSkippableStates() {
        double[] fa = {0.7, 0.1, 0.1, 0.1};
        double[] fb = {0.1, 0.1, 0.1, 0.7};
        int[] x = {0, 0, 3};
        // Worked: skip = 0.125 * 0.49 * 0.1 * 0.6 = 0.003675, with A emitting all three letters
        // and the nested HMM skipped. emit = 0.25 * 0.49 * 0.4 * 0.7 = 0.0343, with B emitting the
        // final 3.
        double skip = 0.5 * 0.5 * fa[0] * fa[0] * fa[3] * 0.5 * 0.6;
        double emit = 0.5 * fa[0] * fa[0] * 0.5 * 0.4 * fb[3];
        for (boolean ordered : new boolean[] {false, true}) {
            Hmm inner = ordered ? new NewHmm() : new Hmm();
            inner.addState(new NullModel());
            inner.addState(new SingleFrequencyModel("B", fb));
            inner.addState(new NullModel());
            // From the inner start, 0.4 enters B and 0.6 goes straight to the silent end, giving a
            // zero-length pass.
            inner.addTransition(0, 1, 0.4);
            inner.addTransition(0, 2, 0.6);
            inner.addTransition(1, 2, 1);
            inner.setEndState(2);
            Hmm outer = ordered ? new NewHmm() : new Hmm();
            outer.addState(new NullModel());
            outer.addState(new SingleFrequencyModel("A", fa));
            outer.addState(inner);
            outer.addState(new NullModel());
            outer.addTransition(0, 1, 1);
            outer.addTransition(1, 1, 0.5);
            outer.addTransition(1, 2, 0.5);
            outer.addTransition(2, 3, 1);
            outer.setEndState(3);
            LabelDataObject data = new LabelDataObject(x);
            ProbabilityCalculator calculator = outer.getCompatibleCalculator(data);
            // Viterbi keeps emit, since 0.0343 > 0.003675.
            assertEquals(Math.max(skip, emit), ProbabilityCalculations.viterbi(calculator, data, new ArrayList()), 1e-15);
            assertEquals(skip + emit, ProbabilityCalculations.forward(calculator, data), 1e-15);
            assertEquals(skip + emit, ProbabilityCalculations.backward(calculator, data), 1e-15);
        }
    }

    @Test
    void scoresAndTrainsCompoundProviderOverTwoTracks() {
        SingleFrequencyModel first = new SingleFrequencyModel("1", new double[] {0.5, 0.5});
        SingleFrequencyModel second = new SingleFrequencyModel("2", new double[] {0.2, 0.8});
        Hmm hmm = new Hmm();
        hmm.addState(new NullModel());
        // The compound state reads one letter from each track at every position.
        hmm.addState(new CompoundModel(first, second));
        hmm.addState(new NullModel());
        hmm.addTransition(0, 1, 1);
        hmm.addTransition(1, 1, 0.5);
        hmm.addTransition(1, 2, 0.5);
        hmm.setEndState(2);
        CompoundSequentialDataObject data = new CompoundSequentialDataObject(
                new LabelDataObject(new int[] {0, 0, 1}), new LabelDataObject(new int[] {1, 0, 0}));
        ProbabilityCalculator calculator = hmm.getCompatibleCalculator(data);
        // Only one path exists: 1 * 0.5 * 0.5 * 0.5 = 0.125 (written 0.25 * 0.5) for the
        // transitions and 0.5^3 = 0.125 on the first track. The second track contributes 0.8 * 0.2
        // * 0.2 for its letters 1, 0, 0.
        assertEquals(0.25 * 0.5 * 0.125 * (0.8 * 0.2 * 0.2), ProbabilityCalculations.forward(calculator, data), 1e-15);

        ProbabilityCalculations.train(calculator, data, 1, false);
        // The first track holds two 0s and one 1, and the second holds one 1 and two 0s. The
        // self-loop is used twice and the exit once, which gives 2/3 and 1/3.
        assertArrayEquals(new double[] {2 / 3.0, 1 / 3.0, 2 / 3.0, 1 / 3.0, 2 / 3.0, 1 / 3.0},
                new double[] {first.getFrequency()[0], second.getFrequency()[1], hmm.getTransition(1).getProbability(),
                        hmm.getTransition(2).getProbability(), second.getFrequency()[0], first.getFrequency()[1]}, 1e-12);
    }

    /**
     * The label calculator (on a distribution track) counts by posterior weight like the provider
     * path and labels the data with posteriors. A locked transition keeps its probability and the
     * others share the rest; a locked state keeps its emissions.
     */
    @Test
    void countsExpectationsWithLabelCalculatorAndLockedTransition() {
        double[][] counts = new double[7][4];
        enumerate(counts);
        Hmm hmm = twoStates(new Hmm());
        // Transition 4 is A→end, with probability 0.1; state 2 is B.
        hmm.getTransition(4).setExpMaxLocked(true);
        hmm.getState(2).setExpMaxLocked(true);
        // A distribution track over four letters.
        DistributionDataObject data = new DistributionDataObject(X, 4);
        ProbabilityCalculator calculator = hmm.getCompatibleCalculator(data);
        double probability = ProbabilityCalculations.forward(calculator, data);
        ProbabilityCalculations.backward(calculator, data);
        ((OverallExpectationMaximizer) calculator).addPosteriorLabeling(1, probability);
        // X[2] is letter 1, and the posterior at position 2 puts all its weight on index 1.
        assertArrayEquals(new double[] {0, 1, 0, 0}, data.getPosterior(2), 1e-12);

        // Training starts from the same parameters as enumerate, so counts gives the expected
        // values.
        ProbabilityCalculations.train(calculator, data, 1, false);
        double unlocked = counts[1][1] + counts[1][2];
        // A→A and A→B share the remaining 0.9 in the ratio of their expected counts. B's emission
        // of letter 2 stays at E[2][2] = 0.4.
        assertArrayEquals(new double[] {counts[0][1], counts[0][2], 0.9 * counts[1][1] / unlocked, 0.9 * counts[1][2] / unlocked, 0.1,
                counts[5][0], E[2][2]}, trained(hmm), 1e-12);

        // B's transitions all locked, B itself not: its emissions are still trained
        for (Hmm locked : new Hmm[] {twoStates(new Hmm()), twoStates(new NewHmm())}) {
            // Indices 5 to 7 are every transition out of B.
            for (int t = 5; t < 8; t++) {
                locked.getTransition(t).setExpMaxLocked(true);
            }
            LabelDataObject labels = new LabelDataObject(X);
            ProbabilityCalculations.train(locked.getCompatibleCalculator(labels), labels, 1, false);
            assertEquals(counts[6][2], ((SingleFrequencyModel) locked.getState(2).getModel()).getFrequency()[2], 1e-12);
        }
    }

    /**
     * A silent start and end around one state on the graph A, then C or a silent edge, then T:
     * every incoming path (the silent edge with its neighbour makes a two-edge path) is counted once.
     */
    @Test
    void countsEachGraphPathOnceWithSilentStates() {
        SequenceGraphNode[] node = {new SequenceGraphNode(), new SequenceGraphNode(), new SequenceGraphNode(), new SequenceGraphNode()};
        // Blue edges carry a weight and a letter distribution. The red edge 1→2, with weight 0.4,
        // has no distribution and forms the silent alternative to the middle blue edge.
        AbstractSequenceGraphEdge[] edges = {new SequenceGraphEdgeBlue(node[0], node[1], 1, new double[] {1, 0, 0, 0}),
                new SequenceGraphEdgeBlue(node[1], node[2], 0.6, new double[] {0, 1, 0, 0}), new SequenceGraphEdgeRed(node[1], node[2], 0.4),
                new SequenceGraphEdgeBlue(node[2], node[3], 1, new double[] {0, 0, 0, 1})};
        // Each edge is registered on both of its end nodes.
        for (AbstractSequenceGraphEdge edge : edges) {
            edge.getStart().addOutgoingEdge(edge);
            edge.getEnd().addIncomingEdge(edge);
        }
        SequenceGraph graph = new SequenceGraph(node[0], node[3], 4);
        List<List<AbstractSequenceGraphEdge>> counted = new ArrayList<List<AbstractSequenceGraphEdge>>();
        // The data object records the edge list of each counted path and ignores the count.
        GraphDataObject data = new GraphDataObject() {
            public SequenceGraph getGraph() { return graph; }
            public int getLength() { return graph.getNodeCount(); }
            public void addEdgeCount(double count, SequenceGraphPath path) { counted.add(path.getEdges()); }
        };
        Hmm hmm = new NewHmm();
        hmm.addState(new NullModel());
        hmm.addState(new SingleFrequencyModel("A", new double[] {0.25, 0.25, 0.25, 0.25}));
        hmm.addState(new NullModel());
        hmm.addTransition(0, 1, 1);
        hmm.addTransition(1, 1, 0.5);
        hmm.addTransition(1, 2, 0.5);
        hmm.setEndState(2);
        ProbabilityCalculator calculator = hmm.getCompatibleCalculator(data);
        // The data object is set on the calculator before the forward and backward steps are run
        // by hand.
        calculator.setDataObject(data);
        int last = graph.getNodeCount() - 1;
        double probability = 0;
        // probability keeps the value calculated at the last node, which addEdgeCounts receives.
        calculator.initializeForward(0);
        for (int i = 0; i <= last; i++) {
            probability = calculator.calculateProbabilityForward(i);
            calculator.setProbabilityForward(i, i == 0 ? 1 : 0);
        }
        calculator.initializeBackward(last);
        for (int i = last; i >= 0; i--) {
            calculator.calculateProbabilityBackward(i);
            calculator.setProbabilityBackward(i, i == last ? 1 : 0);
        }
        ((OverallExpectationMaximizer) calculator).addEdgeCounts(probability);
        // The silent red edge has no letter, so it is counted together with the edge before it, as
        // one path from node 0 to node 2.
        assertTrue(counted.contains(java.util.Arrays.asList(edges[0], edges[2])));
        // Equal sizes of the set and the list mean no path was counted twice.
        assertEquals(new java.util.HashSet<List<AbstractSequenceGraphEdge>>(counted).size(), counted.size());
    }
}
