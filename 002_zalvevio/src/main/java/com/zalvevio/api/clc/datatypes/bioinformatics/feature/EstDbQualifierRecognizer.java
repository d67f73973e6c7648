/*
 * Matches db_xref values starting with "dbEST:", in any case, and appends the rest to the dbEST
 * record address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links dbEST references (db_xref="dbEST:...").
 */
public class EstDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public EstDbQualifierRecognizer() {
        super(DB_XREF, "dbEST:", "https://www.ncbi.nlm.nih.gov/nucest/", "dbEST");
    }
}
