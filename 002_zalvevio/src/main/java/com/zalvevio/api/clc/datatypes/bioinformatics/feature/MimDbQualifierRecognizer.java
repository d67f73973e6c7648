/*
 * Matches db_xref values starting with "MIM:", in any case, and links the rest as an OMIM entry.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links OMIM references (db_xref="MIM:...").
 */
public class MimDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    public MimDbQualifierRecognizer() {
        super(DB_XREF, "MIM:", "https://omim.org/entry/", "OMIM");
    }
}
