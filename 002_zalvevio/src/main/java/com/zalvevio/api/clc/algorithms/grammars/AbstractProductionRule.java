/*
 * Base for grammar production rules that stores the index of the nonterminal the rule works on, a
 * settable probability, and a running count that expMaxClear resets, expMaxAdd adds into and
 * getExpMaxCount reads back.
 */
package com.zalvevio.api.clc.algorithms.grammars;

public abstract class AbstractProductionRule implements ProductionRule{
    /* Non terminal that this rule works upon */
    protected int srcNonTerminal;
    protected double probability;

    /**
     * Starts at 0.0 by default field initialization, and no code here links it to probability.
     */
    protected double expMaxCount;
    public static int ruleCount = 0;

    public AbstractProductionRule(int srcNonTerminal, double prob) {
        this.srcNonTerminal = srcNonTerminal;
        this.probability=prob;
    }

    public int getSrcNonTerminal() {
        return srcNonTerminal;
    }

    public double getProbability() {
        return probability;
    }

    public void setProbability(double prob) {
        this.probability = prob;
    }

    public void expMaxClear(){
        expMaxCount=0;
    }

    public void expMaxAdd(double d){
        expMaxCount += d;
    }

    public double getExpMaxCount(){
        return expMaxCount;
    }

}
