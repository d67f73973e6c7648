package com.zalvevio.api.clc.algorithms.sequencegraphs;

/**
 * The red edges in the sequence graph.
 */
public class SequenceGraphEdgeRed extends AbstractSequenceGraphEdge
{
    /**
     * Red edges do not use up a letter in the path searches of SequenceGraph.
     */
    public SequenceGraphEdgeRed(SequenceGraphNode start, SequenceGraphNode end, double probability)
    {
        super(start, end, probability);
    }
}
