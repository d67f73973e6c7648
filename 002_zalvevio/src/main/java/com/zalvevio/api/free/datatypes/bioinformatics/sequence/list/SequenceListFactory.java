/*
 * Makes empty sequence lists, either for nucleotides or for proteins.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

/**
 * Makes sequence lists.
 */
public interface SequenceListFactory {

    SequenceList createEmptyNucleotideSequenceList();

    SequenceList createEmptyProteinSequenceList();
}
