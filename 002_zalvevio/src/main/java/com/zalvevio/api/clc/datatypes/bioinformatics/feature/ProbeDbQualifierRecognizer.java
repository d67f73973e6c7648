/*
 * Matches db_xref values starting with "ProbeDB:", in any case, and appends the rest to the Probe
 * address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links Probe references (db_xref="ProbeDB:...").
 */
public class ProbeDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public ProbeDbQualifierRecognizer() {
        super(DB_XREF, "ProbeDB:", "https://www.ncbi.nlm.nih.gov/probe/", "Probe");
    }
}
