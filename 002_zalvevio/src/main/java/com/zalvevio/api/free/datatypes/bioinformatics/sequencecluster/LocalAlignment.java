package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A match of a read on the reference.
 */
public interface LocalAlignment extends ScatteredLocalAlignment {
}
