/*
 * Creates empty sequence lists of either kind and acts as the resolver for SequenceListValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.SequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Makes {@link DefaultSequenceList}s; also resolves their stored form.
 */
public class SequenceListFactoryImpl implements SequenceListFactory, Resolvable {

    public SequenceList createEmptyNucleotideSequenceList() {
        return new DefaultSequenceList(true);
    }

    public SequenceList createEmptyProteinSequenceList() {
        return new DefaultSequenceList(false);
    }

    public Class<?> getValueObjectClass() {
        return SequenceListValue.class;
    }

    public Replaceable getReplaceable() {
        // The true passed here is only a starting value, because DefaultSequenceList.restoreState
        // sets nucleotide from the stored value.
        return new DefaultSequenceList(true);
    }
}
