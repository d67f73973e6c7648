/*
 * Holds one node's incoming and outgoing edge lists plus an integer id. Adding an edge touches
 * only this node, while graph traversals walk both lists, so each edge should be added to its
 * start node's outgoing list and its end node's incoming list.
 */
package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.List;

/**
 * A node in the sequence graph, with its incoming and outgoing edges.
 */
public class SequenceGraphNode
{
    protected List<AbstractSequenceGraphEdge> incomingEdges;
    protected List<AbstractSequenceGraphEdge> outgoingEdges;

    /**
     * -1 means unnumbered; graph numbering clears ids to -1 and treats any other value as already
     * visited.
     */
    protected int id = -1;

    public SequenceGraphNode()
    {
        incomingEdges = new ArrayList<AbstractSequenceGraphEdge>();
        outgoingEdges = new ArrayList<AbstractSequenceGraphEdge>();
    }


    /**
     * Stores the given list itself, so later addIncomingEdge calls also change the caller's list.
     */
    public void setIncomingEdges(List<AbstractSequenceGraphEdge> incomingEdges)
    {
        this.incomingEdges = incomingEdges;
    }

    public void setOutgoingEdges(List<AbstractSequenceGraphEdge> outgoingEdges)
    {
        this.outgoingEdges = outgoingEdges;
    }


    public void addIncomingEdge(AbstractSequenceGraphEdge edge)
    {
        incomingEdges.add(edge);
    }

    public void addOutgoingEdge(AbstractSequenceGraphEdge edge)
    {
        outgoingEdges.add(edge);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<AbstractSequenceGraphEdge> getIncomingEdges()
    {
        return incomingEdges;
    }

    public List<AbstractSequenceGraphEdge> getOutgoingEdges()
    {
        return outgoingEdges;
    }

}
