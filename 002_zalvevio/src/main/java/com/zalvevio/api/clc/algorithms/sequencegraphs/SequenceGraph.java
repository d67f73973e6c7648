package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.List;

/**
 * A directed graph of sequence nodes connected by blue and red edges,
 * reachable from a start node. Node and edge IDs are assigned lazily.
 */
public class SequenceGraph
{
    protected SequenceGraphNode start;
    protected SequenceGraphNode end;

    /**
     * Both arrays stay null until first requested, and once filled they are never rebuilt, so
     * nodes or edges added later are not picked up.
     */
    protected SequenceGraphNode[] nodes = null;
    protected AbstractSequenceGraphEdge[] edges = null;

    private int alphaSize;


    /**
     * The constructor.
     *
     * @param start the starting node
     * @param end the ending node
     * @param alphaSize the alpha size
     */
    public SequenceGraph(SequenceGraphNode start, SequenceGraphNode end, int alphaSize)
    {
        this.start = start;
        this.end = end;

        this.alphaSize = alphaSize;
    }


    public int getAlphaSize()
    {
        return alphaSize;
    }


    /**
     * The first call to any of the four accessors below numbers the whole graph, so the first call
     * costs a full traversal.
     */
    public int getNodeCount()
    {
        ensureValidIds();
        return nodes.length;
    }


    /**
     * pos is a node ID from the numbering pass, ranging from zero to getNodeCount() minus one.
     */
    public SequenceGraphNode getNode(int pos)
    {
        ensureValidIds();
        return nodes[pos];
    }


    public int getEdgeCount()
    {
        ensureValidIds();
        return edges.length;
    }


    public AbstractSequenceGraphEdge getEdge(int pos)
    {
        ensureValidIds();
        return edges[pos];
    }


    /**
     * Order matters: IDs must be cleared before numbering because both recursions use minus one to
     * mean "not visited", and the array must be sized by the count before it is filled by ID.
     */
    private void setIds()
    {
        // clear node IDs:
        clearNodeIdsRecursion(start);

        // count and set:
        int nodeCount = setNodeIdRecursion(start, 0);
        nodes = new SequenceGraphNode[nodeCount];

        // fill node array:
        fillNodeArray(start);

        // set edges:
        setEdges();
    }


    /**
     * Edges are reached only through outgoing lists of numbered nodes, so an edge appearing in
     * several lists still gets one ID because the second pass only numbers edges still at minus
     * one.
     */
    private void setEdges()
    {
        // set edge IDs to -1:
        int edgeCount = 0;
        // This reset pass must finish before numbering starts, otherwise a stale ID from an
        // earlier graph would be taken as already numbered and skipped.
        for (int i = 0; i < nodes.length; i++)
        {
            for (AbstractSequenceGraphEdge edge : nodes[i].getOutgoingEdges())
            {
                edge.setId(-1);
            }
        }

        // count edges and set edge IDs:
        for (int i = 0; i < nodes.length; i++)
        {
            for (AbstractSequenceGraphEdge edge : nodes[i].getOutgoingEdges())
            {
                if (edge.getId() == -1)
                {
                    edge.setId(edgeCount);
                    edgeCount++;
                }
            }
        }

        // create edge array:
        edges = new AbstractSequenceGraphEdge[edgeCount];
        for (int i = 0; i < nodes.length; i++)
        {
            for (AbstractSequenceGraphEdge edge : nodes[i].getOutgoingEdges())
            {
                // Every edge got an ID in the previous pass, so each index is in range and each
                // slot is written at least once.
                edges[edge.getId()] = edge;
            }
        }
    }


    /**
     * Stops at nodes already at minus one, which makes it safe on graphs with shared nodes; a node
     * that starts with minus one halts the walk there, so its successors keep any old IDs.
     */
    private void clearNodeIdsRecursion(SequenceGraphNode node)
    {
        // if already cleared, exit:
        if (node.getId() == -1)
        {
            return;
        }

        node.setId(-1);

        for (AbstractSequenceGraphEdge edge : node.getOutgoingEdges())
        {
            // Self-loops are skipped because the node was just cleared and would return
            // immediately anyway.
            if (!edge.isCycle())
            {
                clearNodeIdsRecursion(edge.getEnd());
            }
        }
    }


    /**
     * Counts all nodes reachable from start, in a depth-first way. Assigns IDs
     * to the nodes and returns the count.
     *
     * @param node the node
     * @param count the current node count
     * @return the updated node count
     */
    private int setNodeIdRecursion(SequenceGraphNode node, int count)
    {
        // if already counted, exit:
        if (node.getId() != -1)
        {
            return count;
        }

        // IDs are handed out in increasing order from count, so the IDs are zero up to the
        // returned count minus one with no gaps.
        int cur = count;

        // number unnumbered predecessors first:
        for (AbstractSequenceGraphEdge edge : node.getIncomingEdges())
        {
            if (!edge.isCycle() && edge.getStart().getId() == -1)
            {
                cur = setNodeIdRecursion(edge.getStart(), cur);
            }
        }

        // a predecessor may have numbered this node already:
        if (node.getId() != -1)
        {
            return cur;
        }

        node.setId(cur);
        cur++;

        for (AbstractSequenceGraphEdge edge : node.getOutgoingEdges())
        {
            if (!edge.isCycle())
            {
                cur = setNodeIdRecursion(edge.getEnd(), cur);
            }
        }

        return cur;
    }


    /**
     * Fills an array with all nodes reachable from start, in a depth-first way.
     *
     * @param node the node
     */
    private void fillNodeArray(SequenceGraphNode node)
    {
        // A non-null slot marks the node as visited, so shared nodes are stored once and the walk
        // ends.
        if (nodes[node.getId()] != null)
        {
            return;
        }

        nodes[node.getId()] = node;

        for (AbstractSequenceGraphEdge edge : node.getOutgoingEdges())
        {
            if (!edge.isCycle())
            {
                fillNodeArray(edge.getEnd());
            }
        }
    }


    private void ensureValidIds()
    {
        if (!isValidIds())
        {
            setIds();
        }
    }

    /**
     * Only the node array is checked because setIds fills both arrays in one call.
     */
    private boolean isValidIds()
    {
        return nodes != null;
    }


    /**
     * Returns all possible paths through the sequence graph ending at the given
     * node, going backwards over the given number of letters.
     *
     * @param nodeIndex index of the node to start from
     * @param numberOfLetters the maximum number of letters to include backwards from the node
     * @return the paths found
     */
    public SequenceGraphPath[] getIncomingPathsStartingAndEndingOnBlueEdge(int nodeIndex, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = getIncomingPathsRecursion(getNode(nodeIndex), numberOfLetters, false, false);
        return pathList.toArray(new SequenceGraphPath[0]);
    }


    /**
     * numberOfLetters counts blue edges still to take; red edges cost no letter. Red edges are
     * followed only when startsBlue is true, which holds after at least one blue edge has been
     * taken.
     */
    private List<SequenceGraphPath> getIncomingPathsRecursion(SequenceGraphNode node, int numberOfLetters,
                                                              boolean startsBlue, boolean endsBlue)
    {
        List<SequenceGraphPath> pathList = new ArrayList<SequenceGraphPath>();

        if (numberOfLetters <= 0 && !endsBlue)
        {
            return pathList;
        }

        // cycle through the incoming edges:
        for (AbstractSequenceGraphEdge edge : node.getIncomingEdges())
        {
            int numberOfLettersStart = numberOfLetters;

            // subtract the number of letters if the edge is blue:
            if (edge instanceof SequenceGraphEdgeBlue)
            {
                // Example: with three letters, the first blue edge leaves two for the recursion on
                // its start node.
                numberOfLettersStart--;
            }
            else if (!startsBlue)
            {
                continue;
            }

            // all letters used, so the edge alone completes a path:
            if (numberOfLettersStart == 0)
            {
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(edge);
                pathList.add(path);
            }

            List<SequenceGraphPath> pathBeginList = null;
            // Equal counts mean the edge was red, so the rest of the path is restricted to blue
            // edges only.
            if (numberOfLettersStart == numberOfLetters)
            {
                pathBeginList = getIncomingPathsIncludingOnlyBlueEdges(edge.getStart(), numberOfLetters);
            }
            else
            {
                pathBeginList = getIncomingPathsRecursion(edge.getStart(), numberOfLettersStart, true, false);
            }

            // add the edge to all the path beginnings:
            for (SequenceGraphPath path : pathBeginList)
            {
                path.addEdge(edge);
                pathList.add(path);
            }
        }

        return pathList;
    }


    /**
     * Returns all possible paths through the sequence graph ending at the given
     * node, going backwards over the given number of letters, and including at
     * most one red edge.
     *
     * @param nodeIndex index of the node to start from
     * @param numberOfLetters the maximum number of letters to include backwards from the node
     * @return the paths found
     */
    public SequenceGraphPath[] getIncomingPathsIncludingAtMostOneRedEdge(int nodeIndex, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = getIncomingPathsRecursionIncludingAtMostOneRed(getNode(nodeIndex), numberOfLetters);
        return pathList.toArray(new SequenceGraphPath[0]);
    }

    /**
     * A red edge keeps the letter count, so the branch below sends the search on with blue edges
     * only, which gives at most one red edge per path.
     */
    public List<SequenceGraphPath> getIncomingPathsRecursionIncludingAtMostOneRed(SequenceGraphNode node, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = new ArrayList<SequenceGraphPath>();

        // Zero is allowed past this check, so incoming red edges of a node can still be followed
        // with no letters left.
        if (numberOfLetters < 0)
        {
            return pathList;
        }

        // cycle through the incoming edges:
        for (AbstractSequenceGraphEdge edge : node.getIncomingEdges())
        {
            int numberOfLettersLeft = numberOfLetters;

            // subtract the number of letters if the edge is blue:
            if (edge instanceof SequenceGraphEdgeBlue)
            {
                numberOfLettersLeft--;
            }

            // all letters used, so the edge alone completes a path:
            if (numberOfLettersLeft == 0)
            {
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(edge);
                pathList.add(path);
            }

            // after a red edge only blue edges may follow:
            List<SequenceGraphPath> pathBeginList = null;
            if (numberOfLettersLeft == numberOfLetters)
            {
                pathBeginList = getIncomingPathsIncludingOnlyBlueEdges(edge.getStart(), numberOfLetters);
            }
            else
            {
                pathBeginList = getIncomingPathsRecursionIncludingAtMostOneRed(edge.getStart(), numberOfLettersLeft);
            }

            // add the edge to all the path beginnings:
            for (SequenceGraphPath path : pathBeginList)
            {
                path.addEdge(edge);
                pathList.add(path);
            }
        }

        return pathList;
    }


    /**
     * Returns all possible paths through the sequence graph ending at the given
     * node, going backwards over the given number of letters, and not including
     * any red edges.
     *
     * @param nodeIndex index of the node to start from
     * @param numberOfLetters the maximum number of letters to include backwards from the node
     * @return the paths found
     */
    public SequenceGraphPath[] getIncomingPathsIncludingOnlyBlueEdges(int nodeIndex, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = getIncomingPathsIncludingOnlyBlueEdges(getNode(nodeIndex), numberOfLetters);
        return pathList.toArray(new SequenceGraphPath[0]);
    }

    /**
     * Red edges are skipped and any other edge type counts no letter; the recursion ends when the
     * count reaches zero.
     */
    public List<SequenceGraphPath> getIncomingPathsIncludingOnlyBlueEdges(SequenceGraphNode node, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = new ArrayList<SequenceGraphPath>();

        if (numberOfLetters <= 0)
        {
            return pathList;
        }

        // cycle through the incoming edges:
        for (AbstractSequenceGraphEdge edge : node.getIncomingEdges())
        {
            int numberOfLettersLeft = numberOfLetters;

            // subtract the number of letters if the edge is blue, skip red edges:
            if (edge instanceof SequenceGraphEdgeBlue)
            {
                numberOfLettersLeft--;
            }
            else if (edge instanceof SequenceGraphEdgeRed)
            {
                continue;
            }

            // all letters used, so the edge alone completes a path:
            if (numberOfLettersLeft == 0)
            {
                // This single-edge path is added in addition to extensions from the recursion,
                // which returns nothing at zero letters.
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(edge);
                pathList.add(path);
            }

            List<SequenceGraphPath> pathBeginList = getIncomingPathsIncludingOnlyBlueEdges(edge.getStart(), numberOfLettersLeft);

            // add the edge to all the path beginnings:
            for (SequenceGraphPath path : pathBeginList)
            {
                path.addEdge(edge);
                pathList.add(path);
            }
        }

        return pathList;
    }


    /**
     * Returns all possible paths through the sequence graph starting at the
     * given node, going forwards over the given number of letters, and
     * including at most one red edge.
     *
     * @param nodeIndex index of the node to start from
     * @param numberOfLetters the maximum number of letters to include forwards from the node
     * @return the paths found
     */
    public SequenceGraphPath[] getOutgoingPathsIncludingAtMostOneRedEdge(int nodeIndex, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = getOutgoingPathsRecursionIncludingAtMostOneRedEdge(getNode(nodeIndex), numberOfLetters);
        return pathList.toArray(new SequenceGraphPath[0]);
    }

    /**
     * Mirror of the incoming search: edges are prepended so each path runs from the given node
     * forwards.
     */
    private List<SequenceGraphPath> getOutgoingPathsRecursionIncludingAtMostOneRedEdge(SequenceGraphNode node, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = new ArrayList<SequenceGraphPath>();

        if (numberOfLetters < 0)
        {
            return pathList;
        }

        // cycle through the outgoing edges:
        for (AbstractSequenceGraphEdge edge : node.getOutgoingEdges())
        {
            int numberOfLettersLeft = numberOfLetters;

            // subtract the number of letters if the edge is blue:
            if (edge instanceof SequenceGraphEdgeBlue)
            {
                numberOfLettersLeft--;
            }

            // all letters used, so the edge alone completes a path:
            if (numberOfLettersLeft == 0)
            {
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(edge);
                pathList.add(path);
            }

            // after a red edge only blue edges may follow:
            List<SequenceGraphPath> pathBeginList = null;
            if (numberOfLettersLeft == numberOfLetters)
            {
                pathBeginList = getOutgoingPathsIncludingOnlyBlueEdges(edge.getEnd(), numberOfLettersLeft);
            }
            else
            {
                pathBeginList = getOutgoingPathsRecursionIncludingAtMostOneRedEdge(edge.getEnd(), numberOfLettersLeft);
            }

            // add the edge in front of all the path endings:
            for (SequenceGraphPath path : pathBeginList)
            {
                // Prepending keeps edges in travel order, since the recursion built the later part
                // of the path.
                path.addEdgeFirst(edge);
                pathList.add(path);
            }
        }

        return pathList;
    }


    /**
     * Returns all possible paths through the sequence graph starting at the
     * given node, going forwards over the given number of letters.
     *
     * @param nodeIndex index of the node to start from
     * @param numberOfLetters the maximum number of letters to include forwards from the node
     * @return the paths found
     */
    public SequenceGraphPath[] getOutgoingPathsStartingAndEndingOnBlueEdge(int nodeIndex, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = getOutgoingPathsRecursion(getNode(nodeIndex), numberOfLetters, false, false);
        return pathList.toArray(new SequenceGraphPath[0]);
    }


    /**
     * Red edges are followed only when endsBlue is true, which is set after a blue edge has been
     * taken.
     */
    private List<SequenceGraphPath> getOutgoingPathsRecursion(SequenceGraphNode node, int numberOfLetters,
                                                              boolean startsBlue, boolean endsBlue)
    {
        List<SequenceGraphPath> pathList = new ArrayList<SequenceGraphPath>();

        if (numberOfLetters <= 0 && !startsBlue)
        {
            return pathList;
        }

        // cycle through the outgoing edges:
        for (AbstractSequenceGraphEdge edge : node.getOutgoingEdges())
        {
            int numberOfLettersStart = numberOfLetters;

            // subtract the number of letters if the edge is blue:
            if (edge instanceof SequenceGraphEdgeBlue)
            {
                numberOfLettersStart--;
            }
            else if (!endsBlue)
            {
                continue;
            }

            // all letters used, so the edge alone completes a path:
            if (numberOfLettersStart == 0)
            {
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(edge);
                pathList.add(path);
            }

            List<SequenceGraphPath> pathBeginList = null;
            if (numberOfLettersStart == numberOfLetters)
            {
                pathBeginList = getOutgoingPathsIncludingOnlyBlueEdges(edge.getEnd(), numberOfLetters);
            }
            else
            {
                pathBeginList = getOutgoingPathsRecursion(edge.getEnd(), numberOfLettersStart, false, true);
            }

            // add the edge in front of all the path endings:
            for (SequenceGraphPath path : pathBeginList)
            {
                path.addEdgeFirst(edge);
                pathList.add(path);
            }
        }

        return pathList;
    }


    private List<SequenceGraphPath> getOutgoingPathsIncludingOnlyBlueEdges(SequenceGraphNode node, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = new ArrayList<SequenceGraphPath>();

        if (numberOfLetters <= 0)
        {
            return pathList;
        }

        // cycle through the outgoing edges:
        for (AbstractSequenceGraphEdge edge : node.getOutgoingEdges())
        {
            int numberOfLettersLeft = numberOfLetters;

            // subtract the number of letters if the edge is blue, skip red edges:
            if (edge instanceof SequenceGraphEdgeBlue)
            {
                numberOfLettersLeft--;
            }
            else if (edge instanceof SequenceGraphEdgeRed)
            {
                continue;
            }

            // all letters used, so the edge alone completes a path:
            if (numberOfLettersLeft == 0)
            {
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(edge);
                pathList.add(path);
            }

            List<SequenceGraphPath> pathBeginList = getOutgoingPathsIncludingOnlyBlueEdges(edge.getEnd(), numberOfLettersLeft);

            // add the edge in front of all the path endings:
            for (SequenceGraphPath path : pathBeginList)
            {
                path.addEdgeFirst(edge);
                pathList.add(path);
            }
        }

        return pathList;
    }


    /**
     * Keeps only those paths from the at-most-one-red incoming search whose path object reports a
     * cycle.
     */
    public SequenceGraphPath[] getIncomingCyclePaths(int nodeIndex, int numberOfLetters)
    {
        List<SequenceGraphPath> pathList = getIncomingPathsRecursionIncludingAtMostOneRed(getNode(nodeIndex), numberOfLetters);
        SequenceGraphPath[] incomingPaths = pathList.toArray(new SequenceGraphPath[0]);

        List<SequenceGraphPath> cyclePathList = new ArrayList<SequenceGraphPath>();

        // incomingPaths was copied from pathList, so both have the same size and order.
        for (int i = 0; i < pathList.size(); i++)
        {
            if (incomingPaths[i].isCycle())
            {
                cyclePathList.add(incomingPaths[i]);
            }
        }

        return cyclePathList.toArray(new SequenceGraphPath[0]);
    }
}
