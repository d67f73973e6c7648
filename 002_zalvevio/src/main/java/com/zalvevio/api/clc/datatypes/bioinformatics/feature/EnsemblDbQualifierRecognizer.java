/*
 * Matches db_xref values starting with "Ensembl:", in any case, and appends the rest to the
 * Ensembl id address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links Ensembl references (db_xref="Ensembl:...").
 */
public class EnsemblDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public EnsemblDbQualifierRecognizer() {
        super(DB_XREF, "Ensembl:", "https://www.ensembl.org/id/", "Ensembl");
    }
}
