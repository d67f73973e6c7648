package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * A sequence of amino acids.
 */
public interface ProteinSequence extends Sequence {
}
