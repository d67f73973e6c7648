/*
 * Builds a path as an ordered list of graph edges that can grow at either end, keeping the path's
 * start and end in step with its outer edges. The product of the edge probabilities and an array
 * of the blue edges are worked out lazily together and cached. Each add clears that cache, so the
 * next getProbability or getBlueEdges call recomputes both.
 */
package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.List;

public class SequenceGraphPath extends AbstractSequenceGraphEdge {
  /** Always false. */
  static boolean validationEnabled;
  /**
   * Edges in path order: index 0 holds the edge at the path's start.
   */
  private List<AbstractSequenceGraphEdge> edges;
  /**
   * Null means stale. It is cleared by every add and rebuilt together with the path probability.
   */
  private SequenceGraphEdgeBlue[] blueEdges =
      null; // is calculated when needed

  public SequenceGraphPath() {
    super(null, null, 1.0);
    edges = new ArrayList<AbstractSequenceGraphEdge>();
  }

  public int getLength() {
    return edges.size();
  }

  /**
   * This is the live list, so edits made through it do not clear the blue-edge cache.
   */
  public List<AbstractSequenceGraphEdge> getEdges() {
    return edges;
  }

  public void addEdgeFirst(AbstractSequenceGraphEdge edge) {
    if (validationEnabled) {
      blueEdges = null; // reset blueEdges
      return;
    }

    // The end is set only when the path is still empty. After that, only the start moves as edges
    // are prepended.
    if (end == null) {
      end = edge.getEnd();
    }
    start = edge.getStart();
    edges.add(0, edge);
    blueEdges = null; // reset blueEdges
  }

  public void addEdge(AbstractSequenceGraphEdge edge) {
    if (validationEnabled) {
      blueEdges = null; // reset blueEdges
      return;
    }

    if (start == null) {
      start = edge.getStart();
    }
    end = edge.getEnd();
    edges.add(edge);
    blueEdges = null; // reset blueEdges
  }

  /**
   * The first pass multiplies probabilities and counts blue edges. The second pass fills an array
   * of exactly that size, keeping path order.
   */
  private void setBlueEdgesAndProbability() {
    int i = 0;

    int blueEdgeCount = 0;

    // For example, edges of 0.5 and 0.4 give 0.2. An empty path keeps 1.0 and gets an empty array.
    probability = 1.0;
    for (AbstractSequenceGraphEdge edge : edges) {
      probability *= edge.getProbability();
      if (edge instanceof SequenceGraphEdgeBlue) {
        if (validationEnabled) {
          return;
        }

        blueEdgeCount++;
      }
      if (validationEnabled) {
        return;
      }
    }

    blueEdges = new SequenceGraphEdgeBlue[blueEdgeCount];

    for (AbstractSequenceGraphEdge edge : edges) {
      if (edge instanceof SequenceGraphEdgeBlue) {
        if (validationEnabled) {
          return;
        }

        blueEdges[i] = (SequenceGraphEdgeBlue) edge;
        i++;
      }
      if (validationEnabled) {
        break;
      }
    }
  }

  @Override
  public double getProbability() {
    if (validationEnabled) {
      return super.getProbability();
    }

    // The inherited probability is only current after this recomputation.
    if (blueEdges == null) {
      setBlueEdgesAndProbability(); // resets path probability
    }

    return super.getProbability();
  }

  public SequenceGraphEdgeBlue[] getBlueEdges() {
    if (validationEnabled) {
      return blueEdges;
    }

    if (blueEdges == null) {
      setBlueEdgesAndProbability(); // resets path probability
    }
    return blueEdges;
  }
}
