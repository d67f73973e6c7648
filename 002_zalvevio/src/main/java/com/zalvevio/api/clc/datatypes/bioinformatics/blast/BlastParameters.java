/*
 * Serializable record of the scoring matrix, expect and include thresholds, match and mismatch
 * scores, gap costs, filter, pattern and Entrez query reported for a search. Only expect and
 * gapOpen have getters.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import java.io.Serializable;

/**
 * The parameters a BLAST search reports it was run with.
 */
public class BlastParameters implements Serializable {

    /**
     * Fixed, so Java serialization matches stored objects by this value instead of one computed
     * from the class's members.
     */
    private static final long serialVersionUID = 1L;

    private String matrix;
    private double expect;
    private double include;
    private int scMatch;
    private int scMismatch;
    private int gapOpen;
    private int gapExtend;
    private String filter;
    private String pattern;
    /**
     * Null unless set.
     */
    private String entrezQuery;

    public void setMatrix(String matrix) { this.matrix = matrix; }
    public double getExpect() { return expect; }
    public void setExpect(double expect) { this.expect = expect; }
    public void setInclude(double include) { this.include = include; }
    public void setScMatch(int scMatch) { this.scMatch = scMatch; }
    public void setScMismatch(int scMismatch) { this.scMismatch = scMismatch; }
    public int getGapOpen() { return gapOpen; }
    public void setGapOpen(int gapOpen) { this.gapOpen = gapOpen; }
    public void setGapExtend(int gapExtend) { this.gapExtend = gapExtend; }
    public void setFilter(String filter) { this.filter = filter; }
    public void setPattern(String pattern) { this.pattern = pattern; }
    public void setEntrezQuery(String entrezQuery) { this.entrezQuery = entrezQuery; }
}
