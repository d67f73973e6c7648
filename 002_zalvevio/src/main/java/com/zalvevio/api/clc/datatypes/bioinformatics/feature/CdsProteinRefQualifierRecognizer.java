/*
 * Uses a protein_id value whole, since the prefix is empty, and links it to the Protein page;
 * empty values give null.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links Protein references (protein_id).
 */
public class CdsProteinRefQualifierRecognizer extends DbXrefQualifierRecognizer {

    public CdsProteinRefQualifierRecognizer() {
        super("protein_id", "", "https://www.ncbi.nlm.nih.gov/protein/", "Protein");
    }
}
