/*
 * Matches db_xref values starting with "CDD:", in any case, and appends the rest to the CDD lookup
 * address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links CDD references (db_xref="CDD:...").
 */
public class ConservedDomainQualifierRecognizer extends DbXrefQualifierRecognizer {

    public ConservedDomainQualifierRecognizer() {
        super(DB_XREF, "CDD:", "https://www.ncbi.nlm.nih.gov/Structure/cdd/cddsrv.cgi?uid=", "CDD");
    }
}
