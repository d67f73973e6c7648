package com.zalvevio.algorithms.alignment;

/**
 * Makes the leaf state of a sequence from its symbols at the chosen columns (-1 for unknown).
 */
public interface StateFactory {

    /** The buffer may be reused by the caller, so the state must copy what it keeps. */
    AlignmentNode createState(byte[] symbols);
}
