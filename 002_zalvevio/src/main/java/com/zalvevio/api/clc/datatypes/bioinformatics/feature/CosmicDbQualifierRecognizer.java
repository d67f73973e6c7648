/*
 * Matches db_xref values starting with "COSMIC:", in any case, and uses the rest as a COSMIC
 * search query.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links COSMIC references (db_xref="COSMIC:...").
 */
public class CosmicDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public CosmicDbQualifierRecognizer() {
        super(DB_XREF, "COSMIC:", "https://cancer.sanger.ac.uk/cosmic/search?q=", "COSMIC");
    }
}
