/*
 * Matches db_xref "HGNC:" values; the address ends in "HGNC:" again, so "HGNC:5" links with
 * "HGNC:5" restored.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links HGNC references (db_xref="HGNC:...").
 */
public class HugoQualifierRecognizer extends DbXrefQualifierRecognizer {

    public HugoQualifierRecognizer() {
        super(DB_XREF, "HGNC:", "https://www.genenames.org/data/gene-symbol-report/#!/hgnc_id/HGNC:", "HGNC");
    }
}
