/*
 * Scores one item by a symbol distribution, using the SingleFrequencyModel's own frequency and
 * count arrays, so counting and re-estimating here change the model and every provider made from
 * it. Labels index the frequencies directly, while graph edges are scored by how their letter
 * distribution overlaps the frequencies. Training calls expMaxClear, then expMaxAdd, then
 * expMaxUpdate, in that order.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;

import java.util.Arrays;

/**
 * One symbol of a label track (or one blue edge of a sequence graph), scored by the frequencies of
 * a SingleFrequencyModel. An unknown label (-1) has probability 1.
 */
public class FrequencyProbabilityProvider extends AbstractProbabilityProvider implements PositionExpectationMaximizer {

    private static final long serialVersionUID = 1L;

    private final double[] frequency;
    private final double[] expMaxCounts;

    public FrequencyProbabilityProvider(SingleFrequencyModel model) {
        super(model);
        frequency = model.getFrequency();
        expMaxCounts = model.getExpMaxCounts();
    }

    public int getLength() {
        return 1;
    }

    public double calculateProbability(int position) {
        // Example: frequencies {0.1, 0.2, 0.7}, label 2 and multiplier 1 give 0.7; label -1 gives
        // just the multiplier.
        int label = ((LabelDataObject) dataObject).getLabels()[position];
        return multiplier * (label == -1 ? 1 : frequency[label]);
    }

    /**
     * The product over the blue edges of the chance that the edge's letter distribution and the
     * frequencies agree.
     */
    public double calculateProbability(int[] edges) {
        double probability = 1;
        for (int edge : edges) {
            // The multiplier is applied once per edge, so two edges at multiplier 2 scale the
            // product by 4.
            probability *= multiplier * agreement(edge);
        }
        return probability;
    }

    private double agreement(int edge) {
        // A dot product: letters {0.5, 0.5} and frequencies {0.4, 0.6} give 0.2 + 0.3 = 0.5.
        double[] letters = ((SequenceGraphEdgeBlue) ((GraphDataObject) dataObject).getGraph().getEdge(edge)).getProbabilityVector();
        double sum = 0;
        for (int i = 0; i < letters.length; i++) {
            sum += letters[i] * frequency[i];
        }
        return sum;
    }

    public void expMaxClear() {
        Arrays.fill(expMaxCounts, 0);
    }

    @Override
    public void expMaxAdd(int position, double weight) {
        // A known label gets the whole weight. An unknown label spreads it by the current
        // frequencies, so weight 1 over {0.25, 0.75} adds 0.25 and 0.75.
        int label = ((LabelDataObject) dataObject).getLabels()[position];
        if (label != -1) {
            expMaxCounts[label] += weight;
            return;
        }
        for (int i = 0; i < expMaxCounts.length; i++) {
            expMaxCounts[i] += weight * frequency[i];
        }
    }

    public void expMaxUpdate() {
        double sum = 0;
        for (double c : expMaxCounts) {
            sum += c;
        }
        // With no counts the frequencies are kept rather than divided by zero.
        if (sum == 0) {
            return;
        }
        // Counts {1, 3} sum to 4 and become frequencies {0.25, 0.75}.
        for (int i = 0; i < frequency.length; i++) {
            frequency[i] = expMaxCounts[i] / sum;
        }
    }
}
