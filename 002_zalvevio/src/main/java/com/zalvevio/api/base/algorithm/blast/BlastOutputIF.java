package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The BLAST result of one query.
 */
public interface BlastOutputIF extends ClcObject {

    /**
     * The searches of this query, one BlastIterationIF each.
     */
    BlastIterationIF[] getIterations();
}
