/*
 * Checks a probabilistic grammar's inside, CYK and one-step training against values the test
 * derives on its own. Each test builds a Grammar from production rules that hold emitting models,
 * gets a calculator bound to a label sequence, and runs the ProbabilityCalculations entry points
 * on that calculator. Training changes rule probabilities and model frequencies in place, so the
 * expected values are read back from the same rule and model objects. The first test lists every
 * derivation by recursion to get the sum, the maximum and the expected counts; the other tests use
 * hand-worked products.
 */
package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.PathInformation;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculations;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Grammars checked against sums over all derivations, worked out here by recursion.
 */
class GrammarTest {

    /**
     * Shared input of letters over a two-letter alphabet. derivations indexes it directly, so it
     * must be the same sequence that is given to the calculator.
     */
    private static final int[] X = {0, 1, 1, 0};

    /**
     * S -> a S (0.3, left emission {0.7, 0.3}) | S a (0.3, right {0.2, 0.8}) | a (0.4, {0.5, 0.5}).
     * Derivations of x[i..j) as rows {probability, uses of the 3 rules, letters 0/1 emitted by L, R, T}.
     */
    private static List<double[]> derivations(int i, int j) {
        List<double[]> out = new ArrayList<double[]>();
        // A one-letter span can only use the terminal rule: 0.4 times T's 0.5 for either letter
        // gives 0.2. The row layout is d[0] probability, d[1..3] uses of the left, right and
        // terminal rules, d[4..5] letters emitted by L, d[6..7] by R, and d[8..9] by T.
        if (j - i == 1) {
            double[] d = new double[10];
            d[0] = 0.4 * 0.5;
            d[3] = 1;
            d[8 + X[i]] = 1;
            out.add(d);
        } else {
            // A longer span either peels its first letter with the left rule or its last letter
            // with the right rule. Inner rows are cloned so rows from the recursion are not
            // changed. A span of n letters gives 2^(n-1) derivations, 8 for X; derivations that
            // put the terminal on the same letter differ only in peeling order and have equal
            // probability.
            for (double[] inner : derivations(i + 1, j)) {
                double[] d = inner.clone();
                // Left-rule factor: 0.3 * 0.7 = 0.21 on letter 0 and 0.3 * 0.3 = 0.09 on letter 1.
                d[0] *= 0.3 * (X[i] == 0 ? 0.7 : 0.3);
                d[1]++;
                d[4 + X[i]]++;
                out.add(d);
            }
            for (double[] inner : derivations(i, j - 1)) {
                double[] d = inner.clone();
                // Right-rule factor: 0.3 * 0.2 = 0.06 on letter 0 and 0.3 * 0.8 = 0.24 on letter
                // 1.
                d[0] *= 0.3 * (X[j - 1] == 0 ? 0.2 : 0.8);
                d[2]++;
                d[6 + X[j - 1]]++;
                out.add(d);
            }
        }
        return out;
    }

    @Test
    void scoresParsesAndTrainsLeftRightGrammar() {
        SingleFrequencyModel left = new SingleFrequencyModel("L", new double[] {0.7, 0.3});
        SingleFrequencyModel right = new SingleFrequencyModel("R", new double[] {0.2, 0.8});
        SingleFrequencyModel single = new SingleFrequencyModel("T", new double[] {0.5, 0.5});
        Grammar grammar = new Grammar(1);
        grammar.addProductionRule(new LeftTerminalAndNonTerminalProductionRule(0, 0.3, left, 0));
        grammar.addProductionRule(new RightTerminalAndNonTerminalProductionRule(0, 0.3, right, 0));
        grammar.addProductionRule(new TerminalProductionRule(0, 0.4, single));
        LabelDataObject data = new LabelDataObject(X);
        ProbabilityCalculator calculator = grammar.getCompatibleCalculator(data);

        double total = 0;
        double best = 0;
        double[] counts = new double[9];
        for (double[] d : derivations(0, X.length)) {
            total += d[0];
            best = Math.max(best, d[0]);
        }
        // A second pass is needed because the posterior weight d[0] / total needs the finished
        // total. counts[k] is then the expected use of row slot k + 1.
        for (double[] d : derivations(0, X.length)) {
            for (int k = 0; k < 9; k++) {
                counts[k] += d[0] / total * d[k + 1];
            }
        }
        assertEquals(total, ProbabilityCalculations.inside(calculator, data), 1e-15);

        // best: S -> S a three times, then S -> a on the first letter
        List<PathInformation> parse = new ArrayList<PathInformation>();
        // cyk returns a log probability. Worked: the terminal on letter 0 with R on 1, 1, 0 gives
        // 0.2 * 0.24 * 0.24 * 0.06 = 0.0006912. The terminal on letter 1 gives only 0.21 * 0.2 *
        // 0.24 * 0.06 = 0.0006048.
        assertEquals(Math.log(best), ProbabilityCalculations.cyk(calculator, data, parse), 1e-12);
        StringBuilder spans = new StringBuilder();
        for (PathInformation event : parse) {
            // Only emitting events are kept. The expected string shows each model printing as its
            // name, followed by the start and end positions.
            if (event.getModel() instanceof SingleFrequencyModel) {
                spans.append(event.getModel()).append(event.getStartPosition()).append(event.getEndPosition()).append(' ');
            }
        }
        assertEquals("T01 R02 R03 R04 ", spans.toString());

        // After one iteration, each rule probability should be its expected use over all rule
        // uses. Each model's frequency of letter 0 should be its share of that model's expected
        // emissions.
        ProbabilityCalculations.train(calculator, data, 1, true);
        double rules = counts[0] + counts[1] + counts[2];
        assertArrayEquals(new double[] {counts[0] / rules, counts[1] / rules, counts[2] / rules,
                        counts[3] / (counts[3] + counts[4]), counts[5] / (counts[5] + counts[6]), counts[7] / (counts[7] + counts[8])},
                new double[] {grammar.getProductionRule(0).getProbability(), grammar.getProductionRule(1).getProbability(),
                        grammar.getProductionRule(2).getProbability(), left.getFrequency()[0], right.getFrequency()[0], single.getFrequency()[0]}, 1e-12);
    }

    /**
     * S -> S S (0.3) | a (0.7, {0.6, 0.4}) on 0 1 1 0: five binary trees, each with 3 splits and 4
     * letters, so the inside is 5 * 0.3^3 * 0.7^4 * 0.6^2 * 0.4^2 and training keeps the 3:4 rule use.
     */
    @Test
    void scoresAndTrainsBinaryRules() {
        SingleFrequencyModel letters = new SingleFrequencyModel("T", new double[] {0.6, 0.4});
        Grammar grammar = new Grammar(1);
        grammar.addProductionRule(new TwoNonTerminalProductionRule(0, 0.3, 0, 0));
        grammar.addProductionRule(new TerminalProductionRule(0, 0.7, letters));
        LabelDataObject data = new LabelDataObject(X);
        ProbabilityCalculator calculator = grammar.getCompatibleCalculator(data);
        // Every tree emits 0, 1, 1, 0 with 0.6, 0.4, 0.4, 0.6, which gives the factors 0.36 and
        // 0.16.
        double tree = Math.pow(0.3, 3) * Math.pow(0.7, 4) * 0.36 * 0.16;
        assertEquals(5 * tree, ProbabilityCalculations.inside(calculator, data), 1e-15);
        // All five trees have the same probability, so the best parse is one tree and not five.
        assertEquals(Math.log(tree), ProbabilityCalculations.cyk(calculator, data, new ArrayList()), 1e-12);

        ProbabilityCalculations.train(calculator, data, 1, true);
        // The letter frequency becomes 0.5 because two of the four emitted letters are 0 in every
        // tree.
        assertArrayEquals(new double[] {3 / 7.0, 4 / 7.0, 0.5}, new double[] {grammar.getProductionRule(0).getProbability(),
                grammar.getProductionRule(1).getProbability(), letters.getFrequency()[0]}, 1e-12);

        ((GrammarCalculator) calculator).print();
        // The inside and outside passes run in this order on the trained grammar before
        // addPosteriorLabeling. That call gets weight 1.0 and the inside probability just
        // computed.
        double trained = ProbabilityCalculations.inside(calculator, data);
        ProbabilityCalculations.outside(calculator, data);
        ((GrammarCalculator) calculator).addPosteriorLabeling(1.0, trained);
        // the multiplier scales each of the 4 letters
        calculator.setMultiplier(2);
        // Doubling each of the four letters scales the inside by 2^4 = 16.
        assertEquals(16 * trained, ProbabilityCalculations.inside(calculator, data), 1e-15);
    }

    /**
     * S -> a S (0.5, {0.6, 0.4}) | empty (0.3) | empty (0.2) on 0 1: both empty rules end the
     * derivation, so the inside sums them and CYK takes the larger.
     */
    @Test
    void sumsEmptyRulesOfOneNonTerminal() {
        Grammar grammar = new Grammar(1);
        grammar.addProductionRule(new LeftTerminalAndNonTerminalProductionRule(0, 0.5, new SingleFrequencyModel("L", new double[] {0.6, 0.4}), 0));
        grammar.addProductionRule(new TerminalProductionRule(0, 0.3, new NullModel()));
        grammar.addProductionRule(new TerminalProductionRule(0, 0.2, new NullModel()));
        LabelDataObject data = new LabelDataObject(new int[] {0, 1});
        ProbabilityCalculator calculator = grammar.getCompatibleCalculator(data);
        // The factors are 0.5 * 0.6 for letter 0 and 0.5 * 0.4 for letter 1. The final 0.5 is the
        // two empty rules summed, 0.3 + 0.2.
        assertEquals(0.5 * 0.6 * 0.5 * 0.4 * 0.5, ProbabilityCalculations.inside(calculator, data), 1e-15);
        // CYK keeps only the larger empty rule, 0.3.
        assertEquals(Math.log(0.5 * 0.6 * 0.5 * 0.4 * 0.3), ProbabilityCalculations.cyk(calculator, data, new ArrayList()), 1e-12);
    }

    /**
     * S -> a S (0.5) | a A (0.1) | A (0.4), A -> a (1.0), all letters {0.5, 0.5}, on 0 0: the parses
     * are a(A a) with 0.05, the best, through the unary rule, and a(a) with 0.025. Each uses A -> a
     * once, so its expected use from the inside and outside is 1.
     */
    @Test
    void parsesAndCountsThroughUnaryRules() {
        double[] even = {0.5, 0.5};
        // Two nonterminals: 0 is S and 1 is A.
        Grammar grammar = new Grammar(2);
        grammar.addProductionRule(new LeftTerminalAndNonTerminalProductionRule(0, 0.5, new SingleFrequencyModel("L", even), 0));
        grammar.addProductionRule(new LeftTerminalAndNonTerminalProductionRule(0, 0.1, new SingleFrequencyModel("M", even), 1));
        grammar.addProductionRule(new NonTerminalProductionRule(0, 0.4, 1));
        TerminalProductionRule letter = new TerminalProductionRule(1, 1.0, new SingleFrequencyModel("T", even));
        grammar.addProductionRule(letter);
        LabelDataObject data = new LabelDataObject(new int[] {0, 0});
        ProbabilityCalculator calculator = grammar.getCompatibleCalculator(data);
        double inside = ProbabilityCalculations.inside(calculator, data);
        // 0.05 comes from 0.5 (a S) * 0.5 * 0.4 (S -> A) * 1.0 * 0.5. 0.025 comes from 0.1 (a A) *
        // 0.5 * 1.0 * 0.5. Their sum is 0.075.
        assertEquals(0.075, inside, 1e-15);
        List<PathInformation> parse = new ArrayList<PathInformation>();
        assertEquals(Math.log(0.05), ProbabilityCalculations.cyk(calculator, data, parse), 1e-12);
        // Each parse emits both letters, so the best parse has one emitting event for each
        // position.
        assertEquals(2, parse.stream().filter(event -> event.getModel() instanceof SingleFrequencyModel).count());

        ProbabilityCalculations.outside(calculator, data);
        // The total from the outside pass is unnormalised. Dividing by the inside turns it into an
        // expected use, and both parses apply A -> a exactly once.
        assertEquals(1, ((GrammarCalculator) calculator).getTotalProductionProbability(1, 2, letter) / inside, 1e-12);
    }
}
