package com.zalvevio.api.clc.algorithms.grammars;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-terminal of a grammar and the rules rewriting it.
 */
public class NonTerminal {

    private final List<ProductionRule> outgoingProductions = new ArrayList<ProductionRule>();

    /**
     * Returns the live list, and Grammar.addProductionRule adds to it directly.
     */
    public List<ProductionRule> getOutgoingProductions() {
        return outgoingProductions;
    }
}
