/*
 * Base class for sequence cluster graphs that gives subclasses two final hooks, restoreFromValue
 * and writeToValue, for moving shared state into and out of a value object; both bodies are empty.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.AbstractSequenceClusterGraphValue;

public abstract class AbstractSequenceClusterGraph implements SequenceClusterGraph {
    protected final void restoreFromValue( AbstractSequenceClusterGraphValue value ) {
    }

    protected final void writeToValue( AbstractSequenceClusterGraphValue value ) {
    }
}
