package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * A value for each position of a sequence, drawn as a graph along it (e.g. GC content).
 */
public interface SequenceGraph {

    String getGraphName();

    /** The values of the positions from {@code start} (included) to {@code end} (excluded). */
    double[] getValues(SymbolSource sequence, int start, int end);
}
