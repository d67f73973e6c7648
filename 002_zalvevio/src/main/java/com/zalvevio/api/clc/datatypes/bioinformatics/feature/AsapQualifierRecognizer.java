/*
 * Matches db_xref values starting with "ASAP:", in any case, and appends the rest to the ASAP page
 * address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links ASAP references (db_xref="ASAP:...").
 */
public class AsapQualifierRecognizer extends DbXrefQualifierRecognizer {

    public AsapQualifierRecognizer() {
        super(DB_XREF, "ASAP:", "https://asap.genetics.wisc.edu/asap/feature_info.php?FeatureID=", "ASAP");
    }
}
