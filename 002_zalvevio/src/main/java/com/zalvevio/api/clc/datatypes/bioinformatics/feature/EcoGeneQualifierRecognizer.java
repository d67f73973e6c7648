/*
 * Matches db_xref values starting with "EcoGene:", in any case, and appends the rest to the
 * EcoGene gene address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links EcoGene references (db_xref="EcoGene:...").
 */
public class EcoGeneQualifierRecognizer extends DbXrefQualifierRecognizer {

    public EcoGeneQualifierRecognizer() {
        super(DB_XREF, "EcoGene:", "https://www.ecogene.org/gene/", "EcoGene");
    }
}
