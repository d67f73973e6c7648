/*
 * Serializable record of a search's database sequence count and length, HSP length, effective
 * search space, and kappa, lambda and entropy. Only the database count and length have getters.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import java.io.Serializable;

/**
 * The statistics of a BLAST search: database size, effective search space and Karlin-Altschul
 * parameters.
 */
public class BlastStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    private int dbNum;
    /**
     * Held as a long, so a total length above the int range still fits.
     */
    private long dbLen;
    private int hspLen;
    private double effSpace;
    private double kappa;
    private double lambda;
    private double entropy;

    public int getDbNum() { return dbNum; }
    public void setDbNum(int dbNum) { this.dbNum = dbNum; }
    public long getDbLen() { return dbLen; }
    public void setDbLen(long dbLen) { this.dbLen = dbLen; }
    public void setHspLen(int hspLen) { this.hspLen = hspLen; }
    public void setEffSpace(double effSpace) { this.effSpace = effSpace; }
    public void setKappa(double kappa) { this.kappa = kappa; }
    public void setLambda(double lambda) { this.lambda = lambda; }
    public void setEntropy(double entropy) { this.entropy = entropy; }
}
