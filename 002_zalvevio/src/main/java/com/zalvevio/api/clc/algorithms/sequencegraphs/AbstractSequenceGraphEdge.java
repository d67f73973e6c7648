package com.zalvevio.api.clc.algorithms.sequencegraphs;

/**
 * An abstract class for sequence graph edges. The class is abstract because
 * the concept of an edge should be described by the type (as in blue edge or
 * red edge). Abstract classes have constructors because they have member
 * variables which should be initialized.
 */
public abstract class AbstractSequenceGraphEdge
{
    protected SequenceGraphNode start;
    protected SequenceGraphNode end;
    protected double probability;

    /**
     * Minus one means no ID has been assigned yet; SequenceGraph.setEdges resets it to minus one
     * before numbering, so real IDs are never negative.
     */
    protected int id = -1;

    public AbstractSequenceGraphEdge(SequenceGraphNode start, SequenceGraphNode end, double probability)
    {
        this.start = start;
        this.end = end;
        this.probability = probability;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SequenceGraphNode getStart()
    {
        return start;
    }

    public SequenceGraphNode getEnd()
    {
        return end;
    }

    public double getProbability()
    {
        return probability;
    }

    /**
     * A self-loop; the graph traversals skip these edges so that recursion does not revisit the
     * same node forever.
     */
    public boolean isCycle()
    {
        return start == end;
    }
}
