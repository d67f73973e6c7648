/*
 * Hands out a fresh builder through which a read group is made.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

/**
 * Makes read groups.
 */
public interface ReadGroupFactory {

    ReadGroupBuilder createReadGroupBuilder();
}
