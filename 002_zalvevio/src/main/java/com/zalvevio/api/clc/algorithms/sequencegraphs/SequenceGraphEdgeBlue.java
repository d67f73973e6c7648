package com.zalvevio.api.clc.algorithms.sequencegraphs;

/**
 * The blue edges in the sequence graph, each having a probability vector.
 */
public class SequenceGraphEdgeBlue extends AbstractSequenceGraphEdge
{
    // The probability vector:
    private double[] probabilityVector;


    public SequenceGraphEdgeBlue(
            SequenceGraphNode start, SequenceGraphNode end, double probability, double[] probabilityVector)
    {
        super(start, end, probability);
        this.probabilityVector = probabilityVector;
    }


    public double[] getProbabilityVector()
    {
        return probabilityVector;
    }
}
