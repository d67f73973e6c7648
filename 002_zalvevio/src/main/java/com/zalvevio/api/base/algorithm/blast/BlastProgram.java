package com.zalvevio.api.base.algorithm.blast;

/**
 * The BLAST programs (NCBI BLAST+ executables of the same names).
 */
public enum BlastProgram {
    /**
     * The flags give each program's query and database type: blastx searches a nucleotide query
     * against proteins, tblastn a protein query against nucleotides.
     */
    blastn(false, false), blastp(true, true), blastx(false, true), tblastn(true, false), tblastx(false, false);

    private final boolean proteinQuery;
    private final boolean proteinDatabase;

    BlastProgram(boolean proteinQuery, boolean proteinDatabase) {
        this.proteinQuery = proteinQuery;
        this.proteinDatabase = proteinDatabase;
    }

    public boolean isProteinQuery() {
        return proteinQuery;
    }

    /** Whether the program searches a protein database (else a nucleotide one). */
    public boolean isProteinDatabase() {
        return proteinDatabase;
    }
}
