/*
 * Matches db_xref "dbSNP:" values; the address ends in "rs", so "dbSNP:123" links as rs123.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links dbSNP references (db_xref="dbSNP:...").
 */
public class SnpDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public SnpDbQualifierRecognizer() {
        super(DB_XREF, "dbSNP:", "https://www.ncbi.nlm.nih.gov/snp/rs", "dbSNP");
    }
}
