/*
 * Pairs the value class CounterSequenceClusterGraphValue with a factory for empty
 * CounterSequenceClusterGraph instances, whose restoreState takes that value type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.CounterSequenceClusterGraphValue;
import com.zalvevio.data.persistence.Resolvable;

class CounterSequenceClusterGraphResolvable implements Resolvable {
    public Replaceable getReplaceable() {
        return new CounterSequenceClusterGraph();
    }

    public Class<?> getValueObjectClass() {
        return CounterSequenceClusterGraphValue.class;
    }
}
