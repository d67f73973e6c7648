/*
 * Matches db_xref values starting with "GeneCards:", in any case, and passes the rest as the gene
 * parameter of the GeneCards address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links GeneCards references (db_xref="GeneCards:...").
 */
public class GeneCardsQualifierRecognizer extends DbXrefQualifierRecognizer {

    public GeneCardsQualifierRecognizer() {
        super(DB_XREF, "GeneCards:", "https://www.genecards.org/cgi-bin/carddisp.pl?gene=", "GeneCards");
    }
}
