package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

/**
 * A stored block of a larger whole, known by its index (or indices) in it.
 */
interface IndexedBlock {

    /**
     * The position or positions of this block in the whole; there can be more than one.
     */
    int[] getIndices();

    /**
     * A rough size for memory estimates.
     */
    int estimatedSize();
}
