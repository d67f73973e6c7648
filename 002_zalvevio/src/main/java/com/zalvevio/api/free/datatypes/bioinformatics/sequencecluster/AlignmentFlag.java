package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * Flags of the alignment of one read segment.
 */
public enum AlignmentFlag {
    /** The segment is the first read of its pair. */
    FIRST_SEGMENT,
    /** The read is aligned reverse complemented. */
    REVERSE
}
