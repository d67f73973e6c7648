package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.Iterator;

/**
 * Reads the reads of a {@link LazySequenceCluster} as the {@link MatchListBasicSequenceAccessor}
 * reads those of a match list: one by one, as sequences, or grouped (the two mates of a pair
 * together), through the mappers {@code LazySequenceCluster$0$1} to {@code $0$3}; the pair count
 * comes from the cluster's statistics.
 */
class LazySequenceCluster$0 extends MatchListBasicSequenceAccessor {

    final LazySequenceCluster this$0;

    LazySequenceCluster$0(LazySequenceCluster cluster) {
        // The cluster's match list is checked out once, when the accessor is made.
        super(cluster.checkOutMatches());
        this$0 = cluster;
    }

    public BasicSequenceAccessible getBasicSequenceAccessible() {
        return this$0;
    }

    @Override
    int getPairedEndCount() {
        // Taken from the cluster's statistics rather than counted from the matches.
        return this$0.getStatistics().getPairedEndCount();
    }

    @Override
    protected Iterator<BasicSequence> newBasicSequenceIterator() {
        // All three iterators walk the same entries and differ only in the mapper.
        return IteratorTools.getMappedIterator(sequences.iterator(), new LazySequenceCluster$0$1(this));
    }

    @Override
    protected Iterator<BasicSequenceAccessor.BasicSequenceGroup> newGroupedIterator() {
        return IteratorTools.getMappedIterator(sequences.iterator(), new LazySequenceCluster$0$2(this));
    }

    @Override
    protected Iterator<Sequence> newSequenceIterator() {
        return IteratorTools.getMappedIterator(sequences.iterator(), new LazySequenceCluster$0$3(this));
    }
}
