package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

/**
 * Makes the graphs that can be shown along sequences.
 */
public interface SequenceGraphFactory {

    /** The share of G and C in a window of {@code 2 * windowDiameter + 1} residues around each position. */
    SequenceGraph createGcContentsGraph(int windowDiameter);
}
