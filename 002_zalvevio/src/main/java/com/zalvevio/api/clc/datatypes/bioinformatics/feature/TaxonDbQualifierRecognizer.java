/*
 * Matches db_xref values starting with "taxon:", in any case, and passes the rest as the Taxonomy
 * browser id.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links Taxonomy references (db_xref="taxon:...").
 */
public class TaxonDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public TaxonDbQualifierRecognizer() {
        super(DB_XREF, "taxon:", "https://www.ncbi.nlm.nih.gov/Taxonomy/Browser/wwwtax.cgi?id=", "Taxonomy");
    }
}
