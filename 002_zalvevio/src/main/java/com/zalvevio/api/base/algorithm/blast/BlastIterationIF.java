package com.zalvevio.api.base.algorithm.blast;

/**
 * The search of one query: its hits.
 */
public interface BlastIterationIF {

    /**
     * The hits of this query; this interface does not fix their type.
     */
    Object[] getHits();
}
