/*
 * Mapper that fills one of two group objects held by the enclosing LazySequenceCluster$0 and
 * returns that same object on every call. Each result is therefore overwritten by the next call
 * for the same kind of alignment. The read group is looked up from the alignment's read group
 * index through the outer object.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;

/**
 * Maps an alignment to a reused sequence group: a pair (first segment
 * first) for paired end alignments, otherwise a singleton.
 *
 */
class LazySequenceCluster$0$2 implements Mapper<MutableScatteredLocalAlignment,BasicSequenceAccessor.BasicSequenceGroup> {
    final LazySequenceCluster$0 this$1;
    
    LazySequenceCluster$0$2(LazySequenceCluster$0 l) {
        super();
        this$1 = l;
    }
    
    public BasicSequenceAccessor.BasicSequenceGroup getMappingOf(MutableScatteredLocalAlignment x) {
        if (x instanceof PairedEndLocalAlignment) {
            final PairedEndLocalAlignment pe = (PairedEndLocalAlignment) x;
            // Order is decided by the left alignment's flags alone: without FIRST_SEGMENT there,
            // the right sequence is placed in slot 0.
            boolean leftSequenceIsFirst = pe.getLeftLocalAlignment().getFlags().contains(AlignmentFlag.FIRST_SEGMENT);
            if (leftSequenceIsFirst) {
                this$1.PAIR.elements[0] = pe.getLeftSequence();
                this$1.PAIR.elements[1] = pe.getRightSequence();
            } else {
                this$1.PAIR.elements[1] = pe.getLeftSequence();
                this$1.PAIR.elements[0] = pe.getRightSequence();
            }
            // sequenceCount records how many element slots this call filled: 2 here, 1 for a
            // singleton.
            this$1.PAIR.sequenceCount = 2;
            this$1.PAIR.readGroup = this$1.this$0.getReadGroup(pe.getReadGroupIndex());
            return this$1.PAIR;
        } else {
            this$1.SINGLETON.sequenceCount = 1;
            this$1.SINGLETON.elements[0] = x.getBasicSequence();
            this$1.SINGLETON.readGroup = this$1.this$0.getReadGroup(x.getReadGroupIndex());
            return this$1.SINGLETON;
        }
    }
}
