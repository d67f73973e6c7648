/*
 * Checks SequenceGraph on the four-node graph described below. The constructor wires each edge
 * into both of its nodes and then builds the graph. Each test compares the path lists the graph
 * returns, rendered by show, with the probabilities expected from multiplying the edge
 * probabilities along each path.
 */
package com.zalvevio.api.clc.algorithms.sequencegraphs;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Graph 0 -a-> 1 -c-> 2 -t-> 3, with a silent (red) edge 1 ~> 2 beside c (0.6 / 0.4) and a
 * self-loop 2 -g-> 2 (0.5, leaving by t with 0.5). The nodes are added out of order.
 */
class SequenceGraphTest {

    /**
     * Indexed by the id each node is expected to get. Node 3 is checked to get id 3 even though
     * the edges are added out of order.
     */
    private final SequenceGraphNode[] node = new SequenceGraphNode[4];
    private final SequenceGraph graph;

    SequenceGraphTest() {
        for (int i = 0; i < 4; i++) {
            node[i] = new SequenceGraphNode();
        }
        // Blue edges carry a probability and a four-entry array with a single 1. In a, c, g, t
        // order, that marks the letter of the edge in the graph drawn above.
        add(new SequenceGraphEdgeBlue(node[2], node[3], 0.5, new double[] {0, 0, 0, 1}));
        add(new SequenceGraphEdgeBlue(node[2], node[2], 0.5, new double[] {0, 0, 1, 0}));
        add(new SequenceGraphEdgeRed(node[1], node[2], 0.4));
        add(new SequenceGraphEdgeBlue(node[1], node[2], 0.6, new double[] {0, 1, 0, 0}));
        add(new SequenceGraphEdgeBlue(node[0], node[1], 1, new double[] {1, 0, 0, 0}));
        graph = new SequenceGraph(node[0], node[3], 4);
    }

    /**
     * Puts the edge in its start node's outgoing list and its end node's incoming list, so paths
     * can be traced in either direction.
     */
    private static void add(AbstractSequenceGraphEdge edge) {
        edge.getStart().addOutgoingEdge(edge);
        edge.getEnd().addIncomingEdge(edge);
    }

    /**
     * Each path as its edges ("-" blue, "~" red, by node id), its probability and its blue count.
     */
    private static String show(SequenceGraphPath[] paths) {
        StringBuilder b = new StringBuilder();
        for (SequenceGraphPath path : paths) {
            for (AbstractSequenceGraphEdge e : path.getEdges()) {
                b.append(e.getStart().getId()).append(e instanceof SequenceGraphEdgeRed ? "~" : "-").append(e.getEnd().getId()).append(' ');
            }
            b.append(path.getProbability()).append('/').append(path.getBlueEdges().length).append("; ");
        }
        return b.toString();
    }

    @Test
    void numbersNodesAndEnumeratesPathsOfKLetters() {
        assertEquals(4, graph.getNodeCount());
        assertEquals(5, graph.getEdgeCount());
        assertEquals(3, node[3].getId());
        // Three blue edges ending at node 3: 2-2 2-2 2-3 is 0.5*0.5*0.5=0.125, 1-2 2-2 2-3 is
        // 0.6*0.5*0.5=0.15, and 0-1 1-2 2-3 is 1*0.6*0.5=0.3.
        assertEquals("2-2 2-2 2-3 0.125/3; 1-2 2-2 2-3 0.15/3; 0-1 1-2 2-3 0.3/3; ",
                show(graph.getIncomingPathsIncludingOnlyBlueEdges(3, 3)));
        // The silent edge does not count toward the three blue edges. For example, 0-1 1~2 2-2 2-3
        // is 1*0.4*0.5*0.5=0.1, while 0-1 1-2 2-2 is 1*0.6*0.5=0.3.
        assertEquals("0-1 1~2 2-2 2-3 0.1/3; 0-1 1~2 2-2 2-2 0.1/3; 0-1 1-2 2-3 0.3/3; 0-1 1-2 2-2 0.3/3; ",
                show(graph.getOutgoingPathsStartingAndEndingOnBlueEdge(0, 3)));
    }

    @Test
    void takesAtMostOneSilentEdge() {
        // With at most one silent edge, 1~2 2-2 2-3 gives 0.4*0.5*0.5=0.1 and 0-1 1~2 2-3 gives
        // 1*0.4*0.5=0.2, and each path still has two blue edges.
        assertEquals("2-2 2-3 0.25/2; 1~2 2-2 2-3 0.1/2; 0-1 1~2 2-3 0.2/2; 1-2 2-3 0.3/2; ",
                show(graph.getIncomingPathsIncludingAtMostOneRedEdge(3, 2)));
        // starting and ending on blue: the path may not begin with the silent edge
        assertEquals("2-2 2-3 0.25/2; 0-1 1~2 2-3 0.2/2; 1-2 2-3 0.3/2; ",
                show(graph.getIncomingPathsStartingAndEndingOnBlueEdge(3, 2)));
        // With one blue edge from node 0, a trailing silent edge is allowed: 0-1 alone is 1.0, and
        // 0-1 1~2 is 1*0.4=0.4.
        assertEquals("0-1 1.0/1; 0-1 1~2 0.4/1; ", show(graph.getOutgoingPathsIncludingAtMostOneRedEdge(0, 1)));
    }

    @Test
    void findsCyclePaths() {
        // Node 2 has only its self-loop, so two blue edges give 2-2 2-2 at 0.5*0.5=0.25. Node 3
        // has no cycle and gives an empty string.
        assertEquals("2-2 2-2 0.25/2; ", show(graph.getIncomingCyclePaths(2, 2)));
        assertEquals("", show(graph.getIncomingCyclePaths(3, 2)));
    }
}
