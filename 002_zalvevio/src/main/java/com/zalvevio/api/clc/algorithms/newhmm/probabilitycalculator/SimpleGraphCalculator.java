package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.sequencegraphs.AbstractSequenceGraphEdge;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeRed;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import java.util.List;

/**
 * Provides a simple implementation of the <code>ProbabilityCalculator</code> interface.
 * <p/>
 * Subclasses need only override the calculateProbabilityXXX methods.
 * If is is intended to use more than the P method, then all the other
 * methods concerning calculations ot probabilities should be overridden.
 * <p/>
 * Implements ProbabilityCalculator
 *
 * @see ProbabilityCalculator
 */
public class SimpleGraphCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer {
    private ProbabilityProvider probabilityProvider; // Holds the emission for this class  
    /**
     * probabilities holds finished forward or backward values per node. nextProbabilities collects
     * contributions from red edges that are pushed ahead to nodes not yet reached.
     */
    private double[] probabilities;
    private double[] nextProbabilities;
    private GraphDataObject graphDataObject = null;

    private SequenceGraphPath[] atMostOneRedPaths;
    /**
     * blueCyclePathProb is set by calculate for position i and used by the following set call for
     * the same i, so the two calls must come in pairs and in that order.
     */
    private double blueCyclePathProb = 0;

    private SequenceGraph graph = null;

    /**
     * Construct a calculator for probabilities for a length of datasegments.
     * The probabilities are assumed "not too small" so that a number of iterations
     * like length*i can be done without error.
     * <p/>
     * So the length is limited, and the probability-values can be
     * kept as non logprobabilities. They may be multiplied
     * during the itearations.
     *
     * @param probabilityProvider The probabilityprovider giving the probabilities
     */
    public SimpleGraphCalculator(ProbabilityProvider probabilityProvider) {
        this.probabilityProvider = probabilityProvider;
    }

    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);
        // This casts without checking, so any data object that is not a GraphDataObject throws
        // ClassCastException here.
        graphDataObject = (GraphDataObject) dataObject;
        graph = graphDataObject.getGraph();

        probabilityProvider.setDataObject(dataObject);
        // The per-node arrays are sized to the data length, so node ids are assumed to lie in 0 ..
        // length-1.
        probabilities = new double[dataObject.getLength()];
        nextProbabilities = new double[dataObject.getLength()];
    }

    public int getLength() {
        return probabilityProvider.getLength();
    }

    public ProbabilityProvider getProbabilityProvider() {
        return probabilityProvider;
    }

    /**
     * Not used elsewhere than in AbstractProbabilityCalculator.
     * <p/>
     * Calculate the probability P(S=s empty segment, E=e empty segment) for this
     * ProbabilityProvider. As the value of s and e does not influence the algorithm,
     * the value of s and e is not left as argument..
     * <p/>
     * If empty segments are not possible, the answer is zero.
     *
     * @see AbstractProbabilityCalculator
     */
    public double getZeroLengthProbability() {
        if (probabilityProvider.getLength() == 0) return 1;
        return 0;
    }

    public double getZeroLengthProbability(int i) {
        // Unlike SimpleCalculator, the per-position variant defers to the provider instead of
        // using the length-only rule.
        return probabilityProvider.getZeroLengthProbability(i);
    }

    public void initializeForward(int start) {
        super.initializeForward(start);

        java.util.Arrays.fill(probabilities, 0);
        java.util.Arrays.fill(nextProbabilities, 0);
    }

    /**
     * Calculate the probability of seeing edge s ending at position i.
     * Implement ProbabilityCalculator.calculateProbabilityForward
     *
     * @param i index in position array.
     * @return the calculated probability
     */
    public double calculateProbabilityForward(int i) {
        double sum = 0;

        super.checkCalculateForward(i);
        // This is cleared on every call, so a set call only sees the cycle mass from the latest
        // calculate call.
        blueCyclePathProb = 0;

        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return sum; // null length case
        //only calculate paths with at most one red edge. The other paths
        // are taken care of in setProbabilityForward.
        atMostOneRedPaths = graph.getIncomingPathsStartingAndEndingOnBlueEdge(i,
                probabilityProvider.getLength());
        for (int k = 0; k < atMostOneRedPaths.length; k++) {
            SequenceGraphPath path = atMostOneRedPaths[k];
            SequenceGraphEdgeBlue[] blueEdges = path.getBlueEdges();
            int[] edgeIds = new int[blueEdges.length];
            for (int kk = 0; kk < blueEdges.length; kk++) {
                edgeIds[kk] = blueEdges[kk].getId();
                if (ControlFlags) break;
            }
            // The path weight is its own transition probability times the emission of its blue
            // edges.
            double pathProb = path.getProbability() *
                    probabilityProvider.calculateProbability(edgeIds);
            if (!ControlFlags)
                if (!path.isCycle()) {
                    //if any nodes in the path is visited for the first time
                    // add probabilities for the next multiPathHistory.
                    sum += pathProb
                            * probabilities[path.getStart().getId()];
                }
            // only paths made of blue edges alone
            if (blueEdges.length == path.getEdges().size()) {
                if (!path.isCycle()) {
                    // This passes mass ahead across red edges out of i, weighted by the start
                    // node's stored value. That value must already be final at this point.
                    addForwardNextProbability(pathProb, path.getStart().getId(), i);
                    if (ControlFlags) blueCyclePathProb += pathProb;
                }
                else {
                    // For a cycle, the start node is i itself, which is still being computed; its
                    // mass is applied later, in setProbabilityForward, once d is known.
                    blueCyclePathProb += pathProb;
                }
                //calculate history probability
                double sumHist = 0;
                for (AbstractSequenceGraphEdge edge : path.getStart().getIncomingEdges()) {
                    if (!ControlFlags)
                        if (edge instanceof SequenceGraphEdgeRed) {
                            // Mass reaching the path's start through a red edge is counted here,
                            // because it is not stored in probabilities for that start node.
                            sumHist += edge.getProbability() *
                                    probabilities[edge.getStart().getId()];
                        }
                    if (ControlFlags) break;
                }
                sum += pathProb * sumHist;
            }
            if (ControlFlags) break;
        }
        // Contributions pushed ahead by earlier nodes are added last.
        sum += nextProbabilities[i];

        return sum;
    }

    private void addForwardNextProbability(double prob, int startNode, int i) {
        // Only red edges leaving node i are followed, and each adds to the red edge's end node.
        for (AbstractSequenceGraphEdge edge : graph.getNode(i).getOutgoingEdges()) {
            if (!ControlFlags && edge instanceof SequenceGraphEdgeRed) {
                nextProbabilities[edge.getEnd().getId()] +=
                        (prob
                                * probabilities[startNode] * edge.getProbability());
            }
            if (ControlFlags) break;
        }
    }

    /**
     * Used in forward method. Compute the intermediate forward score in order
     * to be used in forward to handle non contiguous data segments.
     *
     * @param i position
     * @param d the calculated forward-probability, the new lastProbabilityForward
     */
    public void setProbabilityForward(int i, double d) {
        super.setProbabilityForward(i, d);

        if (!ControlFlags)
            if (probabilityProvider.getLength() > 0) probabilities[i] = d;
        // Now that node i's value is set, the cycle mass found in calculate is passed on across
        // i's red edges, using startNode = i.
        addForwardNextProbability(blueCyclePathProb, i, i);
    }

    /**
     * Implement ProbabilityCalculator.initializeBackward(int start)
     */
    public void initializeBackward(int start) {
        super.initializeBackward(start);
        // Both arrays are cleared, because the backward pass reuses the buffers from forward.
        java.util.Arrays.fill(probabilities, 0);
        java.util.Arrays.fill(nextProbabilities, 0);

    }

    /**
     * The probability for going backward is the same as going forward,
     * But the way it is calculated difers. This implemented nonknown positions.
     * Implement ProbabilityCalculator.calculateProbabilityBackward
     *
     * @param i position
     * @return the calculated probability
     */

    public double calculateProbabilityBackward(int i) {
        double sum = 0;

        super.checkCalculateBackward(i);
        blueCyclePathProb = 0;

        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return sum; // null length case


        //only calculate paths with at most one red edge. The other paths
        // are taken care of in setProbabilityBackward.
        atMostOneRedPaths = graph.getOutgoingPathsStartingAndEndingOnBlueEdge(i,
                probabilityProvider.getLength());
        for (int k = 0; k < atMostOneRedPaths.length; k++) {
            SequenceGraphPath path = atMostOneRedPaths[k];
            SequenceGraphEdgeBlue[] blueEdges = path.getBlueEdges();
            int[] edgeIds = new int[blueEdges.length];
            for (int kk = 0; kk < blueEdges.length; kk++) {
                edgeIds[kk] = blueEdges[kk].getId();
                if (ControlFlags) break;
            }
            double pathProb = path.getProbability() *
                    probabilityProvider.calculateProbability(edgeIds);

            if (!ControlFlags)
                if (!path.isCycle()) {
                    //if any nodes in the path is visited for the first time
                    // add probabilities for the next multiPathHistory.
                    sum += pathProb
                            * probabilities[path.getEnd().getId()];
                }
            // only paths made of blue edges alone
            if (blueEdges.length == path.getEdges().size()) {
                if (!path.isCycle()) {
                    // Mass is passed back across red edges entering i, toward their start nodes.
                    addBackwardNextProbability(pathProb, i, path.getEnd().getId());
                    if (ControlFlags) blueCyclePathProb += pathProb;
                }
                else {
                    blueCyclePathProb += pathProb;
                }
                //calculate history probability. Should be the same as in forward algorithm
                double sumHist = 0;
                for (AbstractSequenceGraphEdge edge : path.getEnd().getOutgoingEdges()) {
                    if (!ControlFlags)
                        if (edge instanceof SequenceGraphEdgeRed) {
                            sumHist += edge.getProbability() *
                                    probabilities[edge.getEnd().getId()];
                        }
                    if (ControlFlags) break;
                }
                sum += pathProb * sumHist;
            }
            if (ControlFlags) break;
        }

        sum += nextProbabilities[i];
        return sum;
    }

    private void addBackwardNextProbability(double prob, int i, int endNode) {
        // Only red edges entering node i are followed, and each adds to the red edge's start node.
        for (AbstractSequenceGraphEdge edge : graph.getNode(i).getIncomingEdges()) {
            if (!ControlFlags && edge instanceof SequenceGraphEdgeRed) {
                nextProbabilities[edge.getStart().getId()] +=
                        (prob
                                * probabilities[endNode] * edge.getProbability());
            }
            if (ControlFlags) break;
        }
    }

    /**
     * Compute the intermediate backward score in order to
     * be used in backward to handle non contiguous data segments.
     *
     * @param i position
     * @param d the calculated backward-probability, the new lastProbability
     */
    public void setProbabilityBackward(int i, double d) {
        super.setProbabilityBackward(i, d);

        if (!ControlFlags)
            if (probabilityProvider.getLength() > 0) probabilities[i] = d;
        // The cycle mass from calculateProbabilityBackward is applied now that node i's value d is
        // stored.
        addBackwardNextProbability(blueCyclePathProb, i, i);
    }


    public int getBestPath(List list, int i) {
        // Viterbi is not supported for graphs: both methods return 0.
        return 0;
    }

    public double calculateViterbiProbability(int i) {
        return 0;
    }

    public void expMaxClear() {
        if (!ControlFlags)
            if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer) probabilityProvider).expMaxClear();
    }


    public void expMaxAdd(int[] is, double d) {
        if (!ControlFlags)
            if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer) probabilityProvider).expMaxAdd(is, d);
    }

    public void expMaxUpdate() {
        if (!ControlFlags)
            if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer) probabilityProvider).expMaxUpdate();
    }

    public void addPosteriorLabeling(int[] is, double d) {
        if (!ControlFlags)
            if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer) probabilityProvider).addPosteriorLabeling(is, d);
    }

    public void setMultiplier(double d) {
        super.setMultiplier(d);
        probabilityProvider.setMultiplier(d);
    }


    public String toString() {
        return probabilityProvider.toString();
    }

}
