package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import java.text.NumberFormat;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;

/**
 * A value per position of a mapping or contig (e.g. coverage), drawn as a graph.
 */
public interface SequenceClusterGraph {

    /** The fixed lower bound of the values, or null if it depends on the data. */
    Double getMinIfFixed();

    /**
     * The fixed upper bound, or null if it depends on the data.
     */
    Double getMaxIfFixed();

    NumberFormat createValueFormatter();

    /**
     * The name the graph is shown under.
     */
    String getGraphName();

    /**
     * The value at one reference position.
     */
    double getValue(int position, MatchList matchList, GlobalAlignment alignment, SymbolSource reference);

    /** Writes the values from {@code position} on into {@code out} from {@code offset}. */
    void fillValues(int position, MatchList matchList, GlobalAlignment alignment, SymbolSource reference, double[] out, int offset, int length);
}
