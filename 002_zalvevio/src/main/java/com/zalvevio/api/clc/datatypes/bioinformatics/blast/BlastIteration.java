/*
 * Serializable record of one query's search: its number, identifiers and length, its hits in the
 * order added, the statistics and the message. Fields are filled one by one through the setters.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.algorithm.blast.BlastIterationIF;

/**
 * The search of one query: its hits, statistics and the program's message (e.g. no hits found).
 */
public class BlastIteration implements BlastIterationIF, Serializable {

    private static final long serialVersionUID = 1L;

    private int iterNum;
    private String queryID;
    private String queryDef;
    private int queryLen;
    /**
     * Only appended to through addHit; getHits returns a new array each call, so callers cannot
     * change this list through it.
     */
    private final List<BlastHit> hits = new ArrayList<BlastHit>();
    /**
     * Null until setStat is called.
     */
    private BlastStatistics stat;
    /**
     * Null unless set.
     */
    private String message;

    public void setIterNum(int iterNum) { this.iterNum = iterNum; }
    public String getQueryID() { return queryID; }
    public void setQueryID(String queryID) { this.queryID = queryID; }
    public String getQueryDef() { return queryDef; }
    public void setQueryDef(String queryDef) { this.queryDef = queryDef; }
    public int getQueryLen() { return queryLen; }
    public void setQueryLen(int queryLen) { this.queryLen = queryLen; }
    public BlastStatistics getStat() { return stat; }
    public void setStat(BlastStatistics stat) { this.stat = stat; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public void addHit(BlastHit hit) {
        hits.add(hit);
    }

    public BlastHit[] getHits() {
        return hits.toArray(new BlastHit[0]);
    }
}
