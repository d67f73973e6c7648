/*
 * Serializable record of one HSP: scores, e-value, query, hit and pattern ranges, frames, counts,
 * and three strings. Setters fill every field, but only some have getters. BlastTableModel reads
 * the e-value, bit score, identity, alignment length, gap count and the query and hit ranges.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import java.io.Serializable;

/**
 * A high-scoring segment pair: one local alignment of the query with a hit.
 */
public class BlastHsp implements Serializable {

    /**
     * Fixed, so Java serialization matches stored objects by this value instead of one computed
     * from the class's members.
     */
    private static final long serialVersionUID = 1L;

    private int num;
    private double bitScore;
    private double score;
    private double evalue;
    /**
     * The query and hit ranges appear as the start and end columns of BlastTableModel.
     */
    private int queryFrom;
    private int queryTo;
    private int hitFrom;
    private int hitTo;
    private int patternFrom;
    private int patternTo;
    private int queryFrame;
    private int hitFrame;
    /**
     * Identity, gaps and alignLen are counts; the table shows them as Integer columns.
     */
    private int identity;
    private int positive;
    private int gaps;
    private int alignLen;
    private int density;
    private String qseq;
    private String hseq;
    private String midline;

    public void setNum(int num) { this.num = num; }
    public double getBitScore() { return bitScore; }
    public void setBitScore(double bitScore) { this.bitScore = bitScore; }
    public void setScore(double score) { this.score = score; }
    public double getEvalue() { return evalue; }
    public void setEvalue(double evalue) { this.evalue = evalue; }
    public int getQueryFrom() { return queryFrom; }
    public void setQueryFrom(int queryFrom) { this.queryFrom = queryFrom; }
    public int getQueryTo() { return queryTo; }
    public void setQueryTo(int queryTo) { this.queryTo = queryTo; }
    public int getHitFrom() { return hitFrom; }
    public void setHitFrom(int hitFrom) { this.hitFrom = hitFrom; }
    public int getHitTo() { return hitTo; }
    public void setHitTo(int hitTo) { this.hitTo = hitTo; }
    public void setPatternFrom(int patternFrom) { this.patternFrom = patternFrom; }
    public void setPatternTo(int patternTo) { this.patternTo = patternTo; }
    public void setQueryFrame(int queryFrame) { this.queryFrame = queryFrame; }
    public void setHitFrame(int hitFrame) { this.hitFrame = hitFrame; }
    public int getIdentity() { return identity; }
    public void setIdentity(int identity) { this.identity = identity; }
    public void setPositive(int positive) { this.positive = positive; }
    public int getGaps() { return gaps; }
    public void setGaps(int gaps) { this.gaps = gaps; }
    public int getAlignLen() { return alignLen; }
    public void setAlignLen(int alignLen) { this.alignLen = alignLen; }
    public void setDensity(int density) { this.density = density; }
    public void setQseq(String qseq) { this.qseq = qseq; }
    public void setHseq(String hseq) { this.hseq = hseq; }
    public void setMidline(String midline) { this.midline = midline; }
}
