/*
 * Creates cluster graphs for callers. createCounterGraph wraps a Counter in a
 * CounterSequenceClusterGraph. getResolvables returns a one-element list holding the resolvable
 * that maps counter graph values back to graph instances, so persistence code can restore graphs
 * that writeReplace stored as values.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactory;
import com.zalvevio.data.persistence.Resolvable;

import java.util.List;

public class SequenceClusterGraphFactoryImpl implements SequenceClusterGraphFactory {
    public SequenceClusterGraph createCounterGraph( Counter counter ) {
        return new CounterSequenceClusterGraph( counter );
    }

    public static List<Resolvable> getResolvables() {
        return CreateList.<Resolvable>with( new CounterSequenceClusterGraphResolvable() ).done();
    }
}
