package com.zalvevio.algorithms.alignment;

/**
 * A vector of per-state values (partial likelihoods) as the state of a tree node.
 */
public class DoubleVector implements AlignmentNode {
    private double[] values;

    public DoubleVector(double[] values) {
        this.values = values;
    }

    public double[] getValues() {
        return values;
    }

    public AlignmentNode duplicate() {
        // Cloned so a duplicate can be changed in place, as DoubleVectorProduct does, without
        // touching this one.
        return new DoubleVector(values.clone());
    }

    public void copyFrom(AlignmentNode node) {
        values = ((DoubleVector) node).values.clone();
    }
}
