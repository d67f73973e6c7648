/*
 * Matches db_xref values starting with "UniProtKB/TrEMBL:" and appends the accession to the same
 * UniProt address Swiss-Prot uses.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links TrEMBL references (db_xref="UniProtKB/TrEMBL:...").
 */
public class UniProtKbAndTremblQualifierRecognizer extends DbXrefQualifierRecognizer {

    public UniProtKbAndTremblQualifierRecognizer() {
        super(DB_XREF, "UniProtKB/TrEMBL:", "https://www.uniprot.org/uniprot/", "TrEMBL");
    }
}
