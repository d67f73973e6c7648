/*
 * Matches db_xref values starting with "CCDS:", in any case, and appends the rest to the CCDS
 * browse address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links CCDS references (db_xref="CCDS:...").
 */
public class CcdsQualifierRecognizer extends DbXrefQualifierRecognizer {

    public CcdsQualifierRecognizer() {
        super(DB_XREF, "CCDS:", "https://www.ncbi.nlm.nih.gov/CCDS/CcdsBrowse.cgi?REQUEST=CCDS&DATA=", "CCDS");
    }
}
