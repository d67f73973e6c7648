/*
 * Matches db_xref values starting with "PDB:", in any case, and appends the rest to the structure
 * address.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links PDB references (db_xref="PDB:...").
 */
public class PdbDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public PdbDbQualifierRecognizer() {
        super(DB_XREF, "PDB:", "https://www.rcsb.org/structure/", "PDB");
    }
}
