/*
 * Defines an abstract base for SequenceGraph implementations, with a public static int counter and
 * two final methods taking an AbstractSequenceGraphValue that subclasses inherit but cannot
 * override.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.data.bioinformatics.sequences.graph.AbstractSequenceGraphValue;

public abstract class BaseSequenceGraph implements SequenceGraph {

	public static int instanceCount;

	protected final void readValue(final AbstractSequenceGraphValue graphValue) {}

	protected final void writeValue(final AbstractSequenceGraphValue graphValue) {}
}
