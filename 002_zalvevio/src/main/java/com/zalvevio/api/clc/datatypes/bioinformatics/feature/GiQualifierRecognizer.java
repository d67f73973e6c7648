/*
 * Matches db_xref values starting with "GI:", in any case, and appends the number to the
 * nucleotide record address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links GI references (db_xref="GI:...").
 */
public class GiQualifierRecognizer extends DbXrefQualifierRecognizer {

    public GiQualifierRecognizer() {
        super(DB_XREF, "GI:", "https://www.ncbi.nlm.nih.gov/nuccore/", "GI");
    }
}
