/*
 * Collects alignments for one main sequence and turns them into a cluster when finish is called.
 * Alignments arrive one at a time through storeAlignment into a list. Read groups are indexed in a
 * registry that getReadGroupIndexer exposes. finish passes the main sequence, the list and the
 * registry to a new LazySequenceCluster and then empties the list and the index, so the same
 * builder can collect another round.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupRegistry;

/**
 * Collects the matches on a main sequence and makes them a {@link LazySequenceCluster}.
 */
final class SequenceClusterBuilderImpl extends AbstractMatchCollector implements SequenceClusterBuilder {

    private final Sequence mainSequence;
    /**
     * Grows by one with each storeAlignment call, in arrival order; finish and releaseResources
     * both empty it.
     */
    private final List<MutableScatteredLocalAlignment> matches = new ArrayList<MutableScatteredLocalAlignment>();
    private final ReadGroupRegistry readGroups = new ReadGroupRegistry();

    SequenceClusterBuilderImpl(Sequence mainSequence) {
        this.mainSequence = mainSequence;
    }

    void storeAlignment(MutableScatteredLocalAlignment alignment) {
        matches.add(alignment);
    }

    public ReadGroupIndexer getReadGroupIndexer() {
        return readGroups;
    }

    /**
     * Drops the collected alignments but leaves the read group registry and its index untouched.
     */
    void releaseResources() {
        matches.clear();
    }

    public SequenceCluster finish(Activity activity) throws InterruptedException {
        return finish(Targets.<ScatteredLocalAlignment>nullTarget(), activity);
    }

    public SequenceCluster finish(Target<ScatteredLocalAlignment> doneDetector, Activity activity) throws InterruptedException {
        LazySequenceCluster cluster = new LazySequenceCluster(mainSequence, matches, readGroups, doneDetector, activity);
        // Clearing happens only after the cluster has been built from these same objects; unlike
        // releaseResources, finish also resets the read group index.
        matches.clear();
        readGroups.clearIndex();
        return cluster;
    }
}
