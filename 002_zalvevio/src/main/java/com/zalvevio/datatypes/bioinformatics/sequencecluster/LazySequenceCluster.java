/*
 * A cluster keeps its matches in a list reached through a lazy reference and holds the main
 * sequence, statistics, read groups and global alignment directly. The building constructor fills
 * the list, sorts it by alignment start, and lays out the global alignment during that same sort.
 * writeReplace stores the fields and only the unique id of the matches, and restoreState rebuilds
 * the reference from that id.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterValue;

/**
 * A contig, or a reference with its reads: matches sorted by start on a main sequence, held by a
 * lazy reference, with their layout (global alignment), statistics and read groups.
 */
public final class LazySequenceCluster extends AbstractClcObject implements AssemblySequenceCluster, LazyReferenceUser, Replaceable {

    private static final long serialVersionUID = 1L;

    /** The matches per block of the match list. */
    static int BLOCK_SIZE = 10000;

    private Sequence mainSequence;
    /**
     * This is the only lazy child; the matches are stored apart under this reference's unique id.
     */
    private MatchesLazyReference matchesReference;
    private DefaultSequenceClusterStatistics statistics = new DefaultSequenceClusterStatistics();
    private List<ReadGroup> readGroups = new ArrayList<ReadGroup>();
    /**
     * Filled by the layout visitor during the constructor's sort; restoreState points its
     * mainSequence at the restored sequence.
     */
    private LazySequenceClusterGlobalAlignment globalAlignment;

    /** A blank cluster, to be filled by {@link #restoreState(Object)}. */
    LazySequenceCluster() {
    }

    /**
     * A cluster of the matches on the main sequence: they are sorted by start and laid out
     * ({@link GlobalAlignmentSortingVisitor}); each is given to {@code doneDetector} in its place.
     */
    LazySequenceCluster(Sequence mainSequence, List<MutableScatteredLocalAlignment> matches, Iterable<ReadGroup> readGroups,
            final Target<ScatteredLocalAlignment> doneDetector, Activity activity) throws InterruptedException {
        this.mainSequence = mainSequence;
        // A new unique id, so this cluster's matches are kept apart from those of any other
        // cluster.
        matchesReference = new MatchesLazyReference(this, LazyReference.getNewUniqueId());
        ClcObjectIoList<MutableScatteredLocalAlignment> list = checkOutMatches();
        list.replace(0, 0, matches.size(), matches.iterator(), null);
        for (ReadGroup readGroup : readGroups) {
            this.readGroups.add(readGroup);
        }
        globalAlignment = new LazySequenceClusterGlobalAlignment(mainSequence);
        // The layout is driven by the list's own sort instead of by a second pass, so the global
        // alignment and its coverage are built while the matches are being ordered.
        final GlobalAlignmentSortingVisitor layout = new GlobalAlignmentSortingVisitor(globalAlignment, this, false,
                new LazySequenceClusterGlobalAlignment.CoverageCollector(), null, matchesReference);
        list.sort(SequenceClusterTools.ALIGNMENT_START_COMPARATOR, new IoList.SortingVisitor<ScatteredLocalAlignment>() {
            public void visitStart() {
                layout.visitStart();
            }

            public void visitUnsorted(ScatteredLocalAlignment entry) {
                layout.visitUnsorted(entry);
            }

            public void visitMid() {
                layout.visitMid();
            }

            // Each entry reaches doneDetector in sorted order, and only after the layout has taken
            // it.
            public void visitSorted(int index, ScatteredLocalAlignment entry) {
                layout.visitSorted(index, entry);
                doneDetector.put(entry);
            }

            public void visitEnd() {
                layout.visitEnd();
            }
        }, activity);
    }

    ClcObjectIoList<MutableScatteredLocalAlignment> checkOutMatches() {
        return matchesReference.checkOut();
    }

    public Sequence getMainSequence() {
        return mainSequence;
    }

    public int getMainSequenceLength() {
        return mainSequence.getLength();
    }

    public int getMatchCount() {
        return checkOutMatches().size();
    }

    public int getReadCount() {
        // A pair is one match but two reads, so each paired match adds one: for example, 10
        // matches with 3 pairs give 13 reads.
        return getMatchCount() + statistics.getPairedEndCount();
    }

    public ScatteredLocalAlignment getMatch(int index) {
        MutableScatteredLocalAlignment match = checkOutMatches().get(index);
        // The position is written into the match on each get, so the match knows its index in this
        // list.
        match.setIndex(index);
        return match;
    }

    public List<ScatteredLocalAlignment> getMatches() {
        // Callers cannot change the matches through this unmodifiable view.
        return CollectionTools.upcastUnmodifiableList(checkOutMatches());
    }

    public Iterator<ScatteredLocalAlignment> iterator() {
        return getMatches().iterator();
    }

    public int getMatchNumber(ScatteredLocalAlignment alignment) {
        return checkOutMatches().indexOf(alignment);
    }

    /** The statistics (a {@link DefaultSequenceClusterStatistics}). */
    public SequenceClusterStatistics getStatistics() {
        return statistics;
    }

    public GlobalAlignment getGlobalAlignment() {
        return globalAlignment;
    }

    public List<ReadGroup> getReadGroups() {
        return readGroups;
    }

    /** The read group of the 1-based index; null for 0. */
    ReadGroup getReadGroup(int index) {
        // Stored matches use 0 for no read group, so index 3, for example, gives
        // readGroups.get(2).
        return index == 0 ? null : readGroups.get(index - 1);
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        // A new accessor on each call, built on a fresh check-out of the matches.
        return new LazySequenceCluster$0(this);
    }

    public List<LazyReference<?>> getLazyChildren() {
        return Collections.<LazyReference<?>>singletonList(matchesReference);
    }

    public List<ClcObject> getContainedObjects() {
        return Collections.<ClcObject>singletonList(mainSequence);
    }

    public String getClassKey() {
        return "sequencecluster";
    }

    public String getSizeDescription() {
        return StringTools.getCountString(getReadCount(), "read", "reads");
    }

    protected ClcObject createObjectInner() {
        // Each match and the main sequence are copied, so the copy shares none of them with this
        // cluster; the read groups themselves are shared, because the constructor adds them to its
        // own new list.
        List<MutableScatteredLocalAlignment> copies = new ArrayList<MutableScatteredLocalAlignment>();
        for (MutableScatteredLocalAlignment match : checkOutMatches()) {
            copies.add(match.createObject());
        }
        try {
            LazySequenceCluster copy = new LazySequenceCluster((Sequence) mainSequence.createObject(), copies, readGroups,
                    Targets.<ScatteredLocalAlignment>nullTarget(), NullActivity.INSTANCE);
            copyFields(copy);
            return copy;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        LazySequenceCluster that = (LazySequenceCluster) other;
        // The cheaper checks (main sequence, match count and read groups) come first, before the
        // matches are compared one by one in their sorted order.
        if (!mainSequence.sameContentsAs(that.mainSequence) || getMatchCount() != that.getMatchCount()
                || !readGroups.equals(that.readGroups)) {
            return false;
        }
        for (int i = 0; i < getMatchCount(); i++) {
            if (!checkOutMatches().get(i).sameContentsAs(that.checkOutMatches().get(i))) {
                return false;
            }
        }
        return true;
    }

    public Object writeReplace() throws ObjectStreamException {
        LazySequenceClusterValue value = new LazySequenceClusterValue();
        writeReplaceClcObject(value);
        value.mainSequence = mainSequence;
        // Only the id is stored here; the matches themselves are kept under it as the lazy child.
        value.matchesUniqueId = matchesReference.getUniqueId();
        value.statistics = statistics;
        value.readGroups = readGroups;
        value.globalAlignment = globalAlignment;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        LazySequenceClusterValue value = (LazySequenceClusterValue) state;
        mainSequence = (Sequence) value.mainSequence;
        statistics = (DefaultSequenceClusterStatistics) value.statistics;
        readGroups = value.readGroups;
        globalAlignment = (LazySequenceClusterGlobalAlignment) value.globalAlignment;
        // The global alignment is given the restored main sequence so that both refer to the same
        // object.
        globalAlignment.mainSequence = mainSequence;
        // The reference is rebuilt from the stored id, so it reaches the matches stored under it.
        matchesReference = new MatchesLazyReference(this, value.matchesUniqueId, 0);
        restoreStateClcObject(value);
    }
}
