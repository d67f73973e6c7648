/*
 * Mapper that returns an alignment's basic sequence, keeping a reference to the
 * LazySequenceCluster$0 it was created with.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * Maps an alignment to its basic sequence.
 *
 */
class LazySequenceCluster$0$1 implements Mapper<MutableScatteredLocalAlignment,BasicSequence> {
    /**
     * Stored by the constructor; getMappingOf does not use it.
     */
    final LazySequenceCluster$0 this$1;
    
    LazySequenceCluster$0$1(LazySequenceCluster$0 l) {
        super();
        this$1 = l;
    }
    
    public BasicSequence getMappingOf(MutableScatteredLocalAlignment x) {
        return x.getBasicSequence();
    }
}
