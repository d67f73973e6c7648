package com.zalvevio.api.base.session;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;

/**
 * Hands out the factories of the data types; the program's start installs them.
 */
public class FactoryManager {

    private static final FactoryManager instance = new FactoryManager();

    private SequenceFactory sequenceFactory;
    private SequenceListFactory sequenceListFactory;
    private AlignmentFactory alignmentFactory;

    public static FactoryManager getInstance() {
        return instance;
    }

    public SequenceFactory getSequenceFactory() {
        return sequenceFactory;
    }

    public void setSequenceFactory(SequenceFactory sequenceFactory) {
        this.sequenceFactory = sequenceFactory;
    }

    public SequenceListFactory getSequenceListFactory() {
        return sequenceListFactory;
    }

    public void setSequenceListFactory(SequenceListFactory sequenceListFactory) {
        this.sequenceListFactory = sequenceListFactory;
    }

    public AlignmentFactory getAlignmentFactory() {
        return alignmentFactory;
    }

    public void setAlignmentFactory(AlignmentFactory alignmentFactory) {
        this.alignmentFactory = alignmentFactory;
    }
}
