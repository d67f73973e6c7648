package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

/**
 * Reads the reads of a {@link LazySequenceCluster} as the {@link MatchListBasicSequenceAccessor}
 * reads those of a match list; the pairs and read groups come from the cluster, grouped through
 * the mapper {@code LazySequenceCluster$0$2}.
 */
class LazySequenceCluster$0 extends MatchListBasicSequenceAccessor {

    final LazySequenceCluster this$0;
    private final IoList<MutableScatteredLocalAlignment> sequences;

    LazySequenceCluster$0(LazySequenceCluster cluster) {
        this(cluster, cluster.checkOutMatches());
    }

    private LazySequenceCluster$0(LazySequenceCluster cluster, IoList<MutableScatteredLocalAlignment> sequences) {
        super(sequences);
        this$0 = cluster;
        this.sequences = sequences;
    }

    public BasicSequenceAccessible getBasicSequenceAccessible() {
        return this$0;
    }

    @Override
    public long getGroupedBasicSequenceCount(SequenceType type, int groupSize) {
        int pairCount = this$0.getStatistics().getPairedEndCount();
        int singleCount = sequences.size() - pairCount;
        long count = 0;
        if (BuildFlags.mode == 0) {
            switch (type) {
                default:
                    throw new IllegalArgumentException(lookupStrings + type);
                case REGULAR:
                case ALL:
                    if (groupSize == 2) {
                        count = pairCount;
                    } else if (groupSize == 1) {
                        count = singleCount;
                    }
                    break;
                case SPECIAL:
                    count = 0;
            }
        }
        return count;
    }

    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType type) {
        switch (type) {
            default:
                throw new IllegalArgumentException(lookupStrings + type);
            case REGULAR:
            case ALL:
                return IteratorTools.getMappedIterator(sequences.iterator(), new LazySequenceCluster$0$2(this));
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
        }
    }

    private static final String lookupStrings = "No such sequence type: ";
}
