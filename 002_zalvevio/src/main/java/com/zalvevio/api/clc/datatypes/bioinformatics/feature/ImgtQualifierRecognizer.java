/*
 * Matches db_xref values starting with "IMGT/LIGM:", in any case, and passes the rest as the IMGT
 * view id.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links IMGT references (db_xref="IMGT/LIGM:...").
 */
public class ImgtQualifierRecognizer extends DbXrefQualifierRecognizer {

    public ImgtQualifierRecognizer() {
        super(DB_XREF, "IMGT/LIGM:", "https://www.imgt.org/ligmdb/view?id=", "IMGT");
    }
}
