package com.zalvevio.data.bioinformatics.blast;

import java.util.List;

import com.zalvevio.data.ClcObjectValue;

/**
 * The stored fields of a BLAST result (BlastOutput).
 */
public class BlastOutputValue extends ClcObjectValue {

    private static final long serialVersionUID = 1L;

    public String resultId;
    /** the stored value of the query sequence, or null */
    public Object querySequence;
    public String queryID, queryDef, program, version, reference, db, querySeq;
    /**
     * A primitive int, so it reads back as 0 from a stream that lacks it.
     */
    public int queryLen;
    public Object param, mbstat;
    public List<Object> iterations;
}
