/*
 * Matches db_xref values starting with "InterPro:", in any case, and appends the rest to the
 * InterPro entry address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links InterPro references (db_xref="InterPro:...").
 */
public class InterProQualifierRecognizer extends DbXrefQualifierRecognizer {

    public InterProQualifierRecognizer() {
        super(DB_XREF, "InterPro:", "https://www.ebi.ac.uk/interpro/entry/InterPro/", "InterPro");
    }
}
