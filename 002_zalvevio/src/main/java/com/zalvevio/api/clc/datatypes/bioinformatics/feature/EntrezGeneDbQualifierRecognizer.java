/*
 * Matches db_xref values starting with "GeneID:", for example "GeneID:672", and appends "672" to
 * the Gene address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links Gene references (db_xref="GeneID:...").
 */
public class EntrezGeneDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public EntrezGeneDbQualifierRecognizer() {
        super(DB_XREF, "GeneID:", "https://www.ncbi.nlm.nih.gov/gene/", "Gene");
    }
}
