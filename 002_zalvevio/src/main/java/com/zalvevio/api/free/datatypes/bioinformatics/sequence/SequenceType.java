package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Which sequences of a container are meant: all, the regular ones, or the special ones (e.g. the
 * references of a read mapping).
 */
public enum SequenceType {
    /**
     * ALL is REGULAR and SPECIAL together.
     */
    ALL, REGULAR, SPECIAL
}
