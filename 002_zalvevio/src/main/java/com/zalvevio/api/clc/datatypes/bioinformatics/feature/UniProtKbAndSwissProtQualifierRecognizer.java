/*
 * Matches db_xref values starting with "UniProtKB/Swiss-Prot:" and appends the accession to the
 * UniProt address, which the TrEMBL recognizer shares.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links Swiss-Prot references (db_xref="UniProtKB/Swiss-Prot:...").
 */
public class UniProtKbAndSwissProtQualifierRecognizer extends DbXrefQualifierRecognizer {

    public UniProtKbAndSwissProtQualifierRecognizer() {
        super(DB_XREF, "UniProtKB/Swiss-Prot:", "https://www.uniprot.org/uniprot/", "Swiss-Prot");
    }
}
