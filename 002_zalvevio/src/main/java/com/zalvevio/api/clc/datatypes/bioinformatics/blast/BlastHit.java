/*
 * Serializable record of one hit's ordinal, identifiers, description and length, plus its HSPs in
 * the order they were added.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A database sequence the query matched, with its HSPs.
 */
public class BlastHit implements Serializable {

    private static final long serialVersionUID = 1L;

    private int num;
    private String id;
    private String def;
    private String accession;
    private int len;
    /**
     * Final and only appended to through addHsp.
     */
    private final List<BlastHsp> hsps = new ArrayList<BlastHsp>();

    public void setNum(int num) { this.num = num; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDef() { return def; }
    public void setDef(String def) { this.def = def; }
    public String getAccession() { return accession; }
    public void setAccession(String accession) { this.accession = accession; }
    public int getLen() { return len; }
    public void setLen(int len) { this.len = len; }

    public void addHsp(BlastHsp hsp) {
        hsps.add(hsp);
    }

    public BlastHsp[] getHsps() {
        // Returns a new array each call, so changing it does not change the hit's list.
        return hsps.toArray(new BlastHsp[0]);
    }
}
