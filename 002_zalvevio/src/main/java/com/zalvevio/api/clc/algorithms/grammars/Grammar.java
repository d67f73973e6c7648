/*
 * Stores a stochastic grammar as numbered non-terminals plus a flat list of rules, with each rule
 * also attached to its source non-terminal's outgoing list so that rules can be walked by source.
 * The list methods filter the rules by class, and getCompatibleCalculator hands the grammar and
 * data to a GrammarCalculator.
 */
package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * A stochastic context-free grammar. Non-terminal 0 is the start symbol.
 */
public class Grammar implements ModelDescription {

    /**
     * A non-terminal's index in this list is the number that rules use; the count is fixed in the
     * constructor.
     */
    private final List<NonTerminal> nonTerminals = new ArrayList<NonTerminal>();
    private final List<ProductionRule> rules = new ArrayList<ProductionRule>();

    public Grammar(int nonTerminalCount) {
        for (int i = 0; i < nonTerminalCount; i++) {
            nonTerminals.add(new NonTerminal());
        }
    }

    /**
     * The source non-terminal must already exist, or get throws IndexOutOfBoundsException. Adding
     * the same rule twice lists it twice in both places.
     */
    public void addProductionRule(ProductionRule rule) {
        rules.add(rule);
        nonTerminals.get(rule.getSrcNonTerminal()).getOutgoingProductions().add(rule);
    }

    public int getNonTerminalCount() {
        return nonTerminals.size();
    }

    public NonTerminal getNonTerminal(int i) {
        return nonTerminals.get(i);
    }

    public int getProductionRuleCount() {
        return rules.size();
    }

    public ProductionRule getProductionRule(int i) {
        return rules.get(i);
    }

    /**
     * @return the rules with an emission, in the order added
     */
    public List<ProductionRule> getAllTerminalProductionRules() {
        List<ProductionRule> list = new ArrayList<ProductionRule>();
        for (ProductionRule rule : rules) {
            // TerminalAndNonTerminalProductionRule extends TerminalProductionRule, so rules with a
            // non-terminal pass this test too.
            if (rule instanceof TerminalProductionRule) {
                list.add(rule);
            }
        }
        return list;
    }

    /**
     * @return the rules with an emission and no non-terminal
     */
    public List<ProductionRule> getOnlyTerminalProductionRules() {
        List<ProductionRule> list = getAllTerminalProductionRules();
        // Subtracting the rules with a non-terminal leaves only the X -> a rules.
        list.removeAll(getTerminalAndNonTerminalProductionRules());
        return list;
    }

    public List<ProductionRule> getTerminalAndNonTerminalProductionRules() {
        List<ProductionRule> list = new ArrayList<ProductionRule>();
        for (ProductionRule rule : rules) {
            if (rule instanceof TerminalAndNonTerminalProductionRule) {
                list.add(rule);
            }
        }
        return list;
    }

    public List<ProductionRule> getNonTerminalProductionRules() {
        List<ProductionRule> list = new ArrayList<ProductionRule>();
        for (ProductionRule rule : rules) {
            // TwoNonTerminalProductionRule extends this class, so X -> Y Z rules are included.
            if (rule instanceof NonTerminalProductionRule) {
                list.add(rule);
            }
        }
        return list;
    }

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        return new GrammarCalculator(this, dataObject);
    }

    public String toString() {
        StringBuilder b = new StringBuilder("Grammar");
        for (ProductionRule rule : rules) {
            // Example output: "Grammar TerminalProductionRule(0)=0.4".
            b.append(' ').append(rule.getClass().getSimpleName()).append('(').append(rule.getSrcNonTerminal())
                    .append(")=").append(rule.getProbability());
        }
        return b.toString();
    }
}
