/*
 * Declares a factory that turns a Counter into a SequenceClusterGraph whose values run over a
 * mapping.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;

/**
 * Makes graphs over mappings.
 */
public interface SequenceClusterGraphFactory {

    SequenceClusterGraph createCounterGraph(Counter counter);
}
