/*
 * Mapper that returns an alignment's Sequence through getSequence, unlike LazySequenceCluster$0$1,
 * which returns the basic sequence. It keeps but never uses the LazySequenceCluster$0 reference
 * passed to its constructor.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Maps an alignment to its sequence.
 *
 */
class LazySequenceCluster$0$3 implements Mapper<MutableScatteredLocalAlignment,Sequence> {
    final LazySequenceCluster$0 this$1;
    
    LazySequenceCluster$0$3(LazySequenceCluster$0 l) {
        super();
        this$1 = l;
    }
    
    public Sequence getMappingOf(MutableScatteredLocalAlignment x) {
        return x.getSequence();
    }
}
