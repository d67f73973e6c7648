package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

/**
 * Reads the reads of a {@link LazySequenceCluster}: one by one, as sequences, or grouped (the two
 * mates of a pair together), through the mappers {@code LazySequenceCluster$0$1} to {@code $0$3}.
 */
class LazySequenceCluster$0 extends AbstractBasicSequenceAccessor {

    final LazySequenceCluster this$0;
    private final IoList<MutableScatteredLocalAlignment> sequences;

    LazySequenceCluster$0(LazySequenceCluster cluster) {
        this$0 = cluster;
        this.sequences = cluster.checkOutMatches();
    }

    public BasicSequenceAccessible getBasicSequenceAccessible() {
        return this$0;
    }

    public long getBasicSequenceCount(SequenceType type) {
        if (BuildFlags.mode == 0) {
            switch (type) {
                default:
                    throw new IllegalArgumentException(lookupStrings + type);
                case REGULAR:
                case ALL:
                    return sequences.size();
                case SPECIAL:
                    return 0;
            }
        }
        return 0;
    }

    public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type) {
        switch (type) {
            default:
                throw new IllegalArgumentException(lookupStrings + type);
            case REGULAR:
            case ALL:
                return newBasicSequenceIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
        }
    }

    public Iterator<Sequence> getSequenceIterator(SequenceType type) {
        switch (type) {
            default:
                throw new IllegalArgumentException(lookupStrings + type);
            case REGULAR:
            case ALL:
                return newSequenceIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
        }
    }

    public boolean knowsGroupedBasicSequenceCounts() {
        return true;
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
                return newGroupedIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
        }
    }

    private Iterator<BasicSequence> newBasicSequenceIterator() {
        return IteratorTools.getMappedIterator(sequences.iterator(), new LazySequenceCluster$0$1(this));
    }

    private Iterator<BasicSequenceAccessor.BasicSequenceGroup> newGroupedIterator() {
        return IteratorTools.getMappedIterator(sequences.iterator(), new LazySequenceCluster$0$2(this));
    }

    private Iterator<Sequence> newSequenceIterator() {
        return IteratorTools.getMappedIterator(sequences.iterator(), new LazySequenceCluster$0$3(this));
    }

    private static final String lookupStrings = "No such sequence type: ";
}
