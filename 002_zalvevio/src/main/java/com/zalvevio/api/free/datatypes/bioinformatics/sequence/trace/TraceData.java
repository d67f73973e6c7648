package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

/**
 * The chromatogram a sequence was called from.
 */
public interface TraceData {

    /** For each residue, the trace sample it was called at. */
    int[] getBaseCallPositions();
}
