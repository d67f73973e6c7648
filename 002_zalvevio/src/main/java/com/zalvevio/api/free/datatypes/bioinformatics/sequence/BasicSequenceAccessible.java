package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Holds sequences that can be read through an accessor.
 */
public interface BasicSequenceAccessible {

    BasicSequenceAccessor getBasicSequenceAccessor();
}
