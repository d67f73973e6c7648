package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

/**
 * The reads of one sequencing run or library, which a list of reads may belong to.
 */
public interface ReadGroup {
}
