/*
 * Matches db_xref values starting with "UniSTS:", in any case, and uses the rest as a Probe search
 * term.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links UniSTS references (db_xref="UniSTS:...").
 */
public class StsDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public StsDbQualifierRecognizer() {
        super(DB_XREF, "UniSTS:", "https://www.ncbi.nlm.nih.gov/probe/?term=", "UniSTS");
    }
}
