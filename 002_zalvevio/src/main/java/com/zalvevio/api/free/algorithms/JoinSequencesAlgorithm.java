package com.zalvevio.api.free.algorithms;

import java.util.List;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Joins sequences, in an order the user chooses, into one sequence with the features of all.
 */
public interface JoinSequencesAlgorithm extends Algorithm {

    /** The sequences in the order they will be joined. */
    List<Sequence> getSequences();

    /**
     * Sets the join order that getSequences returns afterwards.
     */
    void setNewOrder(List<Sequence> order);
}
