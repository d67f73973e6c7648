package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The BLAST results of several queries, one {@link BlastOutputIF} each.
 */
public interface BlastOutputListIF extends ClcObject {

    int size();

    /**
     * index runs from 0 to size() - 1.
     */
    BlastOutputIF getBlastOutput(int index);

    /** Until {@link #endNoChildHistoriesBlock()}, history added to the results is not added to the list. */
    void startNoChildHistoriesBlock();

    /**
     * Each call must pair with an earlier startNoChildHistoriesBlock.
     */
    void endNoChildHistoriesBlock();
}
