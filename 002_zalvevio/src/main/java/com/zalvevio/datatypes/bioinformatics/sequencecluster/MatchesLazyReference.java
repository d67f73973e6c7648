/*
 * Lazily provides the list of alignments belonging to a LazySequenceCluster, stored in blocks
 * whose entries expose their sequence through one shared access strategy. Every list it creates or
 * hands out gets the cluster and that strategy as transient context and the cluster's statistics
 * as block change listener. Matches held in memory before the list exists are moved into it when
 * it is created.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockAccessStrategy;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.util.Collections;
import java.util.List;

/**
 * Given a {@link LazySequenceCluster} or whatever {@link LazyReferenceUser} that contains alignments it
 * creates a {@link LazyReference} that can return a {@link ClcObjectIoList} containing the alignments.
 */
final class MatchesLazyReference extends LazyReference<ClcObjectIoList<MutableScatteredLocalAlignment>> {
    /**
     * Needed for io serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Lets the block list read and set each entry's sequence; entries that are not
     * MutableScatteredLocalAlignment make the casts throw ClassCastException.
     */
    static final BlockAccessStrategy BLOCK_ACCESS_STRATEGY = new BlockAccessStrategy() {
        public ClcObject getClcObjectFromBlockEntry(ClcObjectContainer blockEntry) {
            return MutableScatteredLocalAlignment.class.cast(blockEntry).getSequence();
        }

        public void setClcObjectInBlockEntry(ClcObjectContainer blockEntry, ClcObject lazyLoadedClcObject) {
            MutableScatteredLocalAlignment.class.cast(blockEntry).setSequence((Sequence) lazyLoadedClcObject);
        }
    };
    /**
     * Holds the matches until the list is created in {@link #createObject()}.
     */
    List<MutableScatteredLocalAlignment> eagerMatches;

    MatchesLazyReference(LazyReferenceUser parent, String uniqueId) {
        super(parent, uniqueId);
        // Starts empty, so createObject returns an empty list unless matches are put here first.
        eagerMatches = Collections.emptyList();
    }

    MatchesLazyReference(LazySequenceCluster parent, String uniqueId, int matchesId) {
        super(parent, uniqueId);
        // The given id is set right after the parent constructor runs.
        setId(matchesId);
        eagerMatches = Collections.emptyList();
    }

    @Override
    public synchronized ClcObjectIoList<MutableScatteredLocalAlignment> checkOut( ) throws PersistenceExceptionUnchecked {

        // The wiring is redone on every checkout; the user must be a LazySequenceCluster whose
        // statistics are DefaultSequenceClusterStatistics, or the casts throw.
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = super.checkOut();
        final LazySequenceCluster parent = (LazySequenceCluster) getUser();
        matches.setTransientContext(parent, BLOCK_ACCESS_STRATEGY);
        matches.setBlockChangeListener(((DefaultSequenceClusterStatistics) parent.getStatistics()));
        return matches;
    }

    @Override
    public synchronized void setContextOn(ClcObjectIoList<MutableScatteredLocalAlignment> target) throws PersistenceExceptionUnchecked {
        final LazySequenceCluster parent = (LazySequenceCluster) getUser();
        // Same wiring as checkOut, applied before the list is checked in.
        target.setTransientContext(parent, BLOCK_ACCESS_STRATEGY);
        target.setBlockChangeListener(((DefaultSequenceClusterStatistics) parent.getStatistics()));
        super.checkIn(target);
    }

    @Override
    protected ClcObjectIoList<MutableScatteredLocalAlignment> createObject() {
        final LazySequenceCluster parent = (LazySequenceCluster)getUser();
        // A fresh list uses the cluster's block size and names this reference as its lazy parent.
        final ClcObjectIoList<MutableScatteredLocalAlignment> value = new ClcObjectIoList<MutableScatteredLocalAlignment>(parent, BLOCK_ACCESS_STRATEGY, LazySequenceCluster.BLOCK_SIZE);
        value.setLazyReferenceParent(this);
        // The listener is set only when eager matches are moved in; resetting the field to an
        // empty list means they are added once.
        if (!eagerMatches.isEmpty()) {
            value.setBlockChangeListener(((DefaultSequenceClusterStatistics)parent.getStatistics()));
            value.addAll(eagerMatches);
            eagerMatches = Collections.emptyList();
        }
        return value;
    }
}
