/*
 * Holds one weighted edge between two states, named by their indices in the HMM, with a
 * probability that can change and a running expectation maximization count. The count starts from
 * zero after expMaxClear, grows with each expMaxAdd and is read back by getExpMaxCount; the lock
 * flag is only stored here.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

/**
 * A transition between two states of an HMM, with its expectation maximization count.
 */
public class HmmTransition {

    /**
     * Source and destination are state indices fixed at construction; only the probability, count
     * and lock can change.
     */
    private final int srcState;
    private final int dstState;
    private double probability;
    private double expMaxCount;
    private boolean expMaxLocked;

    public HmmTransition(int srcState, int dstState, double probability) {
        this.srcState = srcState;
        this.dstState = dstState;
        this.probability = probability;
    }

    public int getSrcState() {
        return srcState;
    }

    public int getDstState() {
        return dstState;
    }

    public double getProbability() {
        return probability;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    /**
     * Resets the accumulated count; without it, counts from an earlier round would add into the
     * next.
     */
    public void expMaxClear() {
        expMaxCount = 0;
    }

    public void expMaxAdd(double count) {
        expMaxCount += count;
    }

    public double getExpMaxCount() {
        return expMaxCount;
    }

    /**
     * A locked transition keeps its probability when the HMM is trained.
     */
    public boolean isExpMaxLocked() {
        return expMaxLocked;
    }

    public void setExpMaxLocked(boolean expMaxLocked) {
        this.expMaxLocked = expMaxLocked;
    }

    /**
     * Example: a transition from state 0 to state 2 with probability 0.5 prints as 0->2: 0.5.
     */
    public String toString() {
        return srcState + "->" + dstState + ": " + probability;
    }
}
