/*
 * Holds read alignments against one main sequence behind two lazy references: one for the
 * block-stored list of matches and one for the global alignment built over them. All access to the
 * matches checks them out through matchesLazyReference, which on each check-out attaches this
 * object, the block access strategy and the block statistics to the list. A listener checks the
 * list back in after every change. MatchListBuilderImpl collects alignments in batches and creates
 * the MatchListImpl on its first flush, with a block size derived from the alignments' estimated
 * size. It sorts the alignments by start if they arrived out of order, then installs the global
 * alignment. writeReplace and restoreState persist only the reference ids, statistics, main
 * sequence length and read groups.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockAccessStrategy;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListValue;
import com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupRegistry;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SizeUnit;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class MatchListImpl extends AbstractClcObject
                          implements MatchList, Replaceable, SizeEstimateable, PermissionController,
                                     LazyReferenceClcObjectContainer, BasicSequenceContainer {

    private static final long serialVersionUID = 302841439241863402L;
    private static final int BASE_SIZE = SizeUnit.OBJECTS.toBytes(1);
    /**
     * The weight of 1024 * 1024 references in bytes; DEFAULT_BLOCK_SIZE is how many objects of
     * SizeUnit.OBJECTS size fit in that weight.
     */
    static final int PREFERRED_BLOCK_WEIGHT = SizeUnit.REFERENCES.toBytes(1) * 1024 * 1024;
    static final int DEFAULT_BLOCK_SIZE = PREFERRED_BLOCK_WEIGHT / SizeUnit.OBJECTS.toBytes(1);
    MatchesLazyReference matchesLazyReference;
    private GlobalAlignmentLazyReference globalAlignmentLazyReference;
    /**
     * Set as the block change listener on each checked-out match list, so it follows block
     * changes; it supplies the paired-end count used for read counts and the size description.
     */
    private DefaultSequenceClusterStatistics statistics = new DefaultSequenceClusterStatistics();
    private int mainSequenceLength;
    /**
     * Looked up from 1 by getReadGroup; an alignment with read group index 0 has no read group.
     */
    List<ReadGroup> readGroups = new ArrayList<>();

    /**
     * Tells the block list that the ClcObject of each entry is the Sequence of its
     * MutableScatteredLocalAlignment, both when reading and when replacing it.
     */
    static final BlockAccessStrategy BLOCK_ACCESS_STRATEGY = new BlockAccessStrategy() {
        public ClcObject getClcObjectFromBlockEntry(ClcObjectContainer entry) {
            return ((MutableScatteredLocalAlignment) entry).getSequence();
        }

        public void setClcObjectInBlockEntry(ClcObjectContainer entry, ClcObject clcObject) {
            ((MutableScatteredLocalAlignment) entry).setSequence((Sequence) clcObject);
        }
    };

    
    /**
     * Used by the builder and by createObjectInner. It calls the no-argument constructor first so
     * that the change listener is registered, then creates both lazy references with fresh unique
     * ids.
     */
    private MatchListImpl(int mainSequenceLength, int blockSize) {
        this();
        this.mainSequenceLength = mainSequenceLength;
        matchesLazyReference = new MatchesLazyReference(
                LazyReference.getNewUniqueId(), blockSize);
        globalAlignmentLazyReference = new GlobalAlignmentLazyReference(LazyReference.getNewUniqueId());
    }

    public String getTypeName() {
        return lookupStrings[7];
    }

    /**
     * Compares the matches pairwise with sameContentsAs in list order, then the read groups
     * pairwise with equals in list order. When BuildFlags.mode is 0, the size checks keep the
     * paired iterators in step. A match list whose matches reference does not exist counts as
     * having no matches.
     */
    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        MatchListImpl other = (MatchListImpl) obj;
        List<MutableScatteredLocalAlignment> thisMatchList = matchesAsList();
        List<MutableScatteredLocalAlignment> otherMatchList = other.matchesAsList();
        if (BuildFlags.mode == 0) {
            if (thisMatchList.size() != otherMatchList.size()) {
                return false;
            }
        }
        Iterator<MutableScatteredLocalAlignment> thisIterator = thisMatchList.iterator();
        Iterator<MutableScatteredLocalAlignment> otherIterator = otherMatchList.iterator();
        while (thisIterator.hasNext()) {
            MutableScatteredLocalAlignment nextA = thisIterator.next();
            MutableScatteredLocalAlignment nextB = otherIterator.next();
            if (!nextA.sameContentsAs(nextB)) {
                return false;
            }
        }
        List<ReadGroup> thisReadGroups = readGroups;
        List<ReadGroup> otherReadGroups = other.readGroups;
        if (BuildFlags.mode == 0) {
            if (thisReadGroups.size() != otherReadGroups.size()) {
                return false;
            }
        }
        Iterator<ReadGroup> thisGroupIterator = thisReadGroups.iterator();
        Iterator<ReadGroup> otherGroupIterator = otherReadGroups.iterator();
        // Returns true once every read group has matched; the first unequal pair ends the loop and
        // returns false.
        do {
            if (!thisGroupIterator.hasNext()) {
                return true;
            }
        } while (thisGroupIterator.next().equals(otherGroupIterator.next()));
        return false;
    }

    /**
     * When the matches reference reports that it does not exist, returns an immutable empty list
     * instead of checking out.
     */
    private List<MutableScatteredLocalAlignment> matchesAsList() {
        if (BuildFlags.mode == 0) {
            if (!matchesLazyReference.exists()) {
                return Collections.emptyList();
            }
        }
        return checkOutMatches();
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new MatchListBasicSequenceAccessor(this);
    }

    /**
     * Index 0 gives null; index n gives readGroups.get(n - 1). Example: with read groups [A, B],
     * index 2 gives B and index 3 throws.
     */
    final ReadGroup getReadGroup(int index) {
        if (index == 0) {
            return null;
        }
        return readGroups.get(index - 1);
    }

    /**
     * Covers only this object itself, not the matches or the global alignment, which are reported
     * as lazy children.
     */
    public int getEstimatedSizeInBytes() {
        return BASE_SIZE;
    }

    public SequenceClusterStatistics getStatistics() {
        return statistics;
    }

    /**
     * Matches first, then the global alignment; there are no eager contained objects besides
     * these.
     */
    public List<LazyReference<?>> getLazyChildren() {
        List<LazyReference<?>> result = new ArrayList<LazyReference<?>>();
        result.add(matchesLazyReference);
        result.add(globalAlignmentLazyReference);
        return result;
    }

    public List<ClcObject> getEagerContainedObjects() {
        return Collections.emptyList();
    }

    public void effectEagerToLazyTransition() {
    }

    /**
     * Every path to the matches goes through here, so each check-out has this object and the
     * statistics set on it by MatchesLazyReference.checkOut.
     */
    ClcObjectIoList<MutableScatteredLocalAlignment> checkOutMatches() {
        return matchesLazyReference.checkOut();
    }

    /**
     * Sets the main sequence length and a freshly checked-out match list on the global alignment
     * each time, then returns a session on it.
     */
    public GlobalAlignment getGlobalAlignment() {
        MatchListGlobalAlignment m = globalAlignmentLazyReference.checkOut();

        m.setTransientData(mainSequenceLength, checkOutMatches());
        return m.createSession();
    }

    /**
     * Single-end reads are the match count minus the paired-end count, and reads in pairs are
     * twice the paired-end count. Example: 12 matches with a paired-end count of 4 give 8 reads in
     * pairs and 8 single reads. With no pairs only the single count is described, and with no
     * singles only the paired count.
     */
    public final String getSizeDescription() {
        int pairedEndCount = getStatistics().getPairedEndCount();
        int singleEndCount = getMatchCount() - pairedEndCount;
        if (BuildFlags.mode == 0) {
            if (pairedEndCount == 0) {
                return StringTools.getCountString(singleEndCount, lookupStrings[4], lookupStrings[6]);
            }
        }
        if (BuildFlags.mode == 0) {
            if (singleEndCount == 0) {
                return String.format(lookupStrings[5], 2 * pairedEndCount);
            }
        }
        return String.format(lookupStrings[3], 2 * pairedEndCount,
                StringTools.getCountString(singleEndCount, lookupStrings[4], lookupStrings[6]));
    }

    public int getMainSequenceLength() {
        return mainSequenceLength;
    }

    public int getMatchCount() {
        return checkOutMatches().size();
    }

    /**
     * Counts two reads for each pair entry and one for each single entry. Example: 10 matches with
     * a paired-end count of 3 give 2 * 3 + 7 = 13. The long result is narrowed to int.
     */
    public int getReadCount() {
        BasicSequenceAccessor bsa = getBasicSequenceAccessor();
        long result = 2 * bsa.getGroupedBasicSequenceCount(SequenceType.REGULAR, 2) +
                bsa.getGroupedBasicSequenceCount(SequenceType.REGULAR, 1);
        return (int) result;
    }

    /**
     * Stamps the list position onto the match so that getMatchNumber can check it later without
     * scanning.
     */
    public ScatteredLocalAlignment getMatch(int index) {
        MutableScatteredLocalAlignment match = checkOutMatches().get(index);
        match.setIndex(index);
        return match;
    }

    public List<ScatteredLocalAlignment> getMatches() {
        return CollectionTools.upcastUnmodifiableList(checkOutMatches());
    }

    /**
     * Stamps each match with its position as it is handed out, as getMatch does; remove is not
     * supported.
     */
    public Iterator<ScatteredLocalAlignment> iterator() {
        return new Iterator<ScatteredLocalAlignment>() {

            private final Iterator<MutableScatteredLocalAlignment> alignments = checkOutMatches().iterator();
            int index = 0;

            public boolean hasNext() {
                return alignments.hasNext();
            }

            public ScatteredLocalAlignment next() {
                MutableScatteredLocalAlignment sla = alignments.next();
                sla.setIndex(index++);
                return sla;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * An alignment belonging to another container is looked up by id. Otherwise the index stamped
     * on a MutableScatteredLocalAlignment is checked against the match at that position. Only when
     * that match does not equal the alignment does the lookup fall back to the scan by id.
     */
    public int getMatchNumber(ScatteredLocalAlignment alignment) {
        if (BuildFlags.mode == 0) {
            if (alignment.getContainerObject() != this) {
                return getMatchNumber(alignment.getId());
            }
        }
        if (alignment instanceof MutableScatteredLocalAlignment) {
            int index = ((MutableScatteredLocalAlignment) alignment).getIndex();
            ScatteredLocalAlignment candidate = getMatch(index);
            if (candidate.equals(alignment)) {
                return index; // fast case
            }
        }
        return getMatchNumber(alignment.getId());
    }

    /**
     * Returns the position of the match with this id, or -1 when no match has it.
     */
    public int getMatchNumber(String matchId) {
        ClcObject clcObject = UsageCache.getInstance().getCached(matchId);
        // try the index annotated on a cached object first
        if (BuildFlags.mode == 0) {
            if (clcObject != null) {
                if (clcObject.getContainerObject() == this) {
                    Integer i = (Integer) clcObject.getTransientAnnotation(lookupStrings[2]);
                    // The annotated index is accepted only if it lies in 0 to getMatchCount() - 1
                    // and the match there still has this id; otherwise the scan below runs.
                    if (i != null) {
                        if (0 <= i && i < getMatchCount()) {
                            boolean inList = getMatch(i).getId().equals(matchId);
                            if (inList) {
                                return i;
                            }
                        }
                    }
                }
            }
        }
        ClcObjectIoList<MutableScatteredLocalAlignment> list = checkOutMatches();
        // Scans in list order and stamps each visited match with its index. It returns the first
        // position whose id equals matchId, after calling getSequence on that match.
        for (int i = 0, n = list.size(); i < n; i++) {
            MutableScatteredLocalAlignment next = list.get(i);
            next.setIndex(i);
            if (BuildFlags.mode == 0) {
                if (next.getId().equals(matchId)) {
                    next.getSequence();
                    return i;
                }
            }
            if (BuildFlags.mode != 0) {
                break;
            }
        }
        return -1;
    }

    public List<ReadGroup> getReadGroups() {
        return readGroups;
    }

    /**
     * Null when no match has the id; otherwise the Sequence of that match.
     */
    @Override
    public Sequence getContainedObjectById(String id) {
        int matchNumber = getMatchNumber(id);
        return matchNumber < 0 ? null : getMatch(matchNumber).getSequence();
    }

    /**
     * Used when the matches arrived in start order: builds the global alignment over the stored
     * list as it is and checks it in.
     */
    private void installGlobalAlignment(Target<ScatteredLocalAlignment> doneDetector,
                                        Activity activity) throws InterruptedException {
        MatchListGlobalAlignment aMatchListGlobalAlignment = new MatchListGlobalAlignment(mainSequenceLength,
                checkOutMatches(), doneDetector);
        globalAlignmentLazyReference.checkIn(aMatchListGlobalAlignment);
    }

    /**
     * Used when the matches arrived out of order. The holder starts empty and is read only after
     * the MatchListGlobalAlignment constructor has received it, so list.sort gets whatever visitor
     * that constructor placed there. This order of steps must be kept. The sorted list is checked
     * in before the global alignment.
     */
    private void sortMatchesAndInstallGlobalAlignment(Comparator<? super LocalAlignment> comparator,
                                                      Target<ScatteredLocalAlignment> doneDetector,
                                                      Activity activity)
            throws InterruptedException {
        ClcObjectIoList<MutableScatteredLocalAlignment> list = checkOutMatches();
        AtomicReference<IoList.SortingVisitor<MutableScatteredLocalAlignment>> sortVisitorHolder =
                new AtomicReference<IoList.SortingVisitor<MutableScatteredLocalAlignment>>();
        MatchListGlobalAlignment aMatchListGlobalAlignment = new MatchListGlobalAlignment(mainSequenceLength,
                list, doneDetector, sortVisitorHolder);
        list.sort(comparator, sortVisitorHolder.get(), activity);
        matchesLazyReference.checkIn(list);
        globalAlignmentLazyReference.checkIn(aMatchListGlobalAlignment);
    }

    /**
     * After every change the matches are checked out and checked back in, except while the matches
     * reference id is 0.
     */
    MatchListImpl() {
        addClcObjectListener(new ClcObjectListenerAdapter() {
            public void objectChanged(ClcObject object) {
                if (BuildFlags.mode == 0) {
                    if (matchesLazyReference.getId() == 0) {
                        return;
                    }
                }
                matchesLazyReference.checkIn(checkOutMatches());
            }
        });
    }

    /**
     * The value object holds only the ids and unique ids of the two lazy references, the
     * statistics, the main sequence length and the read groups; the matches and the global
     * alignment go through their own references.
     */
    public Object writeReplace() throws ObjectStreamException {
        MatchListValue v = new MatchListValue();
        super.writeReplaceClcObject(v);

        //
        //  set all variables in the class
        //
        v.matchesUniqueId = matchesLazyReference.getUniqueId();
        v.matchesId = matchesLazyReference.getId();
        v.statistics = statistics;
        v.globalAlignmentUniqueId = globalAlignmentLazyReference.getUniqueId();
        v.globalAlignmentId = globalAlignmentLazyReference.getId();
        v.mainSequenceLength = mainSequenceLength;
        v.readGroups = readGroups;

        return v;
    }

    /**
     * Rebuilds both lazy references from the stored ids. The matches reference always gets
     * DEFAULT_BLOCK_SIZE, whatever block size the list was built with. When the stored read groups
     * are null, the current list is kept.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        MatchListValue v = (MatchListValue) state;
        super.restoreStateClcObject(v);

        //
        //  get all variables from the valueObject and set them again here
        //
        mainSequenceLength = v.mainSequenceLength;
        statistics = (DefaultSequenceClusterStatistics) v.statistics;
        matchesLazyReference = new MatchesLazyReference(
                v.matchesUniqueId, v.matchesId, DEFAULT_BLOCK_SIZE);
        globalAlignmentLazyReference =
                new GlobalAlignmentLazyReference(v.globalAlignmentUniqueId, v.globalAlignmentId);
        if (v.readGroups != null) {
            readGroups = v.readGroups;
        }
    }

    public String getClassKey() {
        return lookupStrings[1];
    }

    /**
     * Maps each match to its basic sequence, in list order; the result cannot be modified.
     */
    public List<BasicSequence> getBasicSequences() {
        return Collections.unmodifiableList(MappedCollections.oneWayMappedList(checkOutMatches(),
                new Mapper<LocalAlignment, BasicSequence>() {
                    public BasicSequence getMappingOf(LocalAlignment localAlignment) {
                        return localAlignment.getBasicSequence();
                    }
                }));
    }

    public boolean alwaysSequence(BasicSequence sequence) {
        return false;
    }

    /**
     * Maps each match to its Sequence, in list order, in a list that cannot be modified.
     */
    public List<ClcObject> getContainedObjects() {
        return Collections.unmodifiableList(MappedCollections.oneWayMappedList(checkOutMatches(),
                new Mapper<LocalAlignment, ClcObject>() {
                    public ClcObject getMappingOf(LocalAlignment localAlignment) {
                        return localAlignment.getSequence();
                    }
                }));
    }

    /**
     * Every contained sequence, whatever the mutator, is denied inserting, deleting and changing
     * residues.
     */
    public Permissions getDeniedPermissions(ClcObject clcObject, Object mutator) {
        return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_RESIDUES);
    }

    public Permissions getNotifyPermissions(ClcObject clcObject, Object mutator) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject clcObject, Object mutator) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getReservedPermissions(ClcObject clcObject, Object mutator) {
        return Permissions.NO_PERMISSIONS;
    }

    public String getReason() {
        return lookupStrings[0] + getName();
    }

    /**
     * Builds a copy with the same main sequence length and maximum block size, inside a no-undo
     * block. Read groups are copied with createObject. Each match is then copied and attached to
     * the clone as the copies are added in one replace call. The global alignment is copied from
     * getGlobalAlignment, which first hands the current matches to the original. The clone is
     * marked dirty at the end.
     */
    @Override
    protected ClcObject createObjectInner() {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        final MatchListImpl clone = new MatchListImpl(mainSequenceLength, matches.getMaxBlockSize());
        clone.startNoUndoBlock();
        super.copyFields(clone);
        for (ReadGroup readGroup : readGroups) {
            if (BuildFlags.mode != 0) {
                break;
            }
            clone.addReadGroup(readGroup.createObject());
        }
        ClcObjectIoList<MutableScatteredLocalAlignment> cloneMatches = clone.checkOutMatches();
        // copies of the matches, each attached to the clone
        Iterator<MutableScatteredLocalAlignment> copies = new Iterator<MutableScatteredLocalAlignment>() {
            private final Iterator<MutableScatteredLocalAlignment> source = matches.iterator();

            public boolean hasNext() {
                return source.hasNext();
            }

            public MutableScatteredLocalAlignment next() {
                MutableScatteredLocalAlignment copy = source.next().createObject();
                copy.setContainerObject(clone);
                return copy;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
        // Inserts matches.size() copies at position 0 of the clone's list, replacing nothing.
        cloneMatches.replace(0, 0, matches.size(), copies, null);
        clone.matchesLazyReference.checkIn(cloneMatches);
        MatchListGlobalAlignment globalAlignment = ((MatchListGlobalAlignment) getGlobalAlignment()).createObject();
        clone.globalAlignmentLazyReference.checkIn(globalAlignment);
        clone.endNoUndoBlock();
        clone.setDirty(true);
        return clone;
    }

    /**
     * Lazy reference to the block list of matches; blockSize is used only by createObject when an
     * empty list is made. On every check-out the list gets this MatchListImpl and
     * BLOCK_ACCESS_STRATEGY as context and the statistics as block change listener.
     */
    final class MatchesLazyReference extends LazyReference<ClcObjectIoList<MutableScatteredLocalAlignment>> {

        private static final long serialVersionUID = 1L;
        private final int blockSize;

        MatchesLazyReference(String uniqueId, int blockSize) {
            super(MatchListImpl.this, uniqueId);
            this.blockSize = blockSize;
        }

        MatchesLazyReference(String uniqueId, int id, int blockSize) {
            super(MatchListImpl.this, uniqueId);
            setId(id);
            this.blockSize = blockSize;
        }

        @Override
        public synchronized ClcObjectIoList<MutableScatteredLocalAlignment> checkOut() throws PersistenceExceptionUnchecked {
            ClcObjectIoList<MutableScatteredLocalAlignment> checkedOut = super.checkOut();
            setContextOn(checkedOut);
            return checkedOut;
        }

        @Override
        public synchronized void setContextOn(ClcObjectIoList<MutableScatteredLocalAlignment> list) throws 
                PersistenceExceptionUnchecked {
            list.setTransientContext(MatchListImpl.this, BLOCK_ACCESS_STRATEGY);
            list.setBlockChangeListener(statistics);
        }

        @Override
        protected ClcObjectIoList<MutableScatteredLocalAlignment> createObject() {
            ClcObjectIoList<MutableScatteredLocalAlignment> result = new ClcObjectIoList<>(
                    MatchListImpl.this, BLOCK_ACCESS_STRATEGY, blockSize);
            result.setLazyReferenceParent(this);
            return result;
        }
    }

    /**
     * Lazy reference to the global alignment; createObject supplies an empty
     * MatchListGlobalAlignment, and getGlobalAlignment sets its data on each check-out.
     */
    private final class GlobalAlignmentLazyReference extends LazyReference<MatchListGlobalAlignment> {
        private static final long serialVersionUID = 1L;

        GlobalAlignmentLazyReference(String uniqueId) {
            super(MatchListImpl.this, uniqueId);
        }

        GlobalAlignmentLazyReference(String uniqueId, int id) {
            super(MatchListImpl.this, uniqueId);
            setId(id);
        }

        @Override
        protected MatchListGlobalAlignment createObject() {
            return new MatchListGlobalAlignment();
        }
    }

    /**
     * Collects alignments whose main end position does not exceed startBoundary, which also
     * becomes the main sequence length. Alignments wait in pendingAlignments and move into the
     * stored list in batches of at most blockFlushThreshold. The MatchListImpl itself is created
     * at the first flush. finish returns the list, and the builder lets go of it afterwards.
     */
    static final class MatchListBuilderImpl extends AbstractMatchCollector implements MatchListBuilder {

        private MatchListImpl matchList;
        private final int startBoundary;
        /**
         * Null until the first flush; while it is null, storeAlignment adds up size estimates.
         */
        private ClcObjectIoList<MutableScatteredLocalAlignment> pendingMatches;
        private int blockFlushThreshold = 10000;

        private final List<MutableScatteredLocalAlignment> pendingAlignments;
        /**
         * Sum of EstimateSize over the alignments stored before the first flush, used only to
         * choose the block size.
         */
        private long estimatedSizeTotal;
        private int pendingCount;
        private MutableScatteredLocalAlignment lastAlignment;
        /**
         * Stays true while each alignment starts no earlier than the one before it, by
         * ALIGNMENT_START_COMPARATOR; finish uses it to decide whether to sort.
         */
        private boolean inOrder = true;
        private static final Comparator<ScatteredLocalAlignment> alignmentStartComparator =
                SequenceClusterTools.ALIGNMENT_START_COMPARATOR;
        private final ReadGroupRegistry readGroupRegistry = new ReadGroupRegistry();

        MatchListBuilderImpl(int startBoundary) {
            this.startBoundary = startBoundary;
            this.pendingAlignments = new ArrayList<MutableScatteredLocalAlignment>();
        }

        /**
         * Rejects alignments that end past startBoundary. Alignments stored before the list exists
         * get their container set at the first flush. The flush runs before the add, so a batch
         * never exceeds the threshold. Example: with the threshold at 10000, the 10001st alignment
         * flushes the first 10000 and then starts the next batch.
         */
        @Override
        void storeAlignment(MutableScatteredLocalAlignment alignment) {

            if (BuildFlags.mode == 0) {
                if (startBoundary < alignment.getMainEndPosition()) {
                    throw new IllegalArgumentException(lookupStrings[0] + startBoundary + lookupStrings[1] + alignment);
                }
            }

            if (BuildFlags.mode == 0) {
                if (matchList != null) {
                    alignment.setContainerObject(matchList);
                }
            }
            if (BuildFlags.mode == 0) {
                if (pendingCount == blockFlushThreshold) {
                    flushPending();
                }
                pendingAlignments.add(alignment);
            }

            ++pendingCount;

            if (BuildFlags.mode == 0) {
                if (pendingMatches == null) {
                    estimatedSizeTotal += EstimateSize.of(alignment);
                }
            }
            if (BuildFlags.mode == 0) {
                if (inOrder) {
                    // Equal starts keep inOrder; only a predecessor that starts strictly later
                    // clears it.
                    if (lastAlignment != null && 0 < alignmentStartComparator.compare(lastAlignment, alignment)) {
                        inOrder = false;
                    }
                }
            }
            lastAlignment = alignment;
        }

        /**
         * On the first call, creates the MatchListImpl and checks out its list. It then appends
         * the pending batch at the end and empties the batch.
         */
        private void flushPending() {
            if (BuildFlags.mode == 0) {
                if (matchList == null) {
                    // the block size is derived from the average estimated size of the alignments collected so far
                    if (BuildFlags.mode == 0) {
                        if (pendingCount == 0) {
                            matchList = new MatchListImpl(startBoundary, DEFAULT_BLOCK_SIZE);
                        } else {
                            // Example: if the average estimated size is a hundredth of
                            // PREFERRED_BLOCK_WEIGHT, blocks hold 100 alignments. An average above
                            // a tenth of the weight still gives the minimum of 10.
                            double avgSize = (double) estimatedSizeTotal / pendingCount;
                            matchList = new MatchListImpl(startBoundary,
                                    Math.max(10, (int) (PREFERRED_BLOCK_WEIGHT / avgSize)));
                        }
                    }

                    // Alignments stored before this point had no list to attach to, so they get it
                    // here.
                    pendingMatches = matchList.checkOutMatches();
                    for (MutableScatteredLocalAlignment a : pendingAlignments) {
                        a.setContainerObject(matchList);
                    }
                }
            }

            // A flush with nothing pending only makes sure the list exists.
            if (0 < pendingCount) {
                pendingMatches.replace(pendingMatches.size(), pendingMatches.size(),
                        pendingCount, pendingAlignments.iterator(), null);
                pendingAlignments.clear();
                pendingCount = 0;
            }
        }

        @Override
        public ReadGroupIndexer getReadGroupIndexer() {
            return readGroupRegistry;
        }

        /**
         * Returns at once when no list is held, that is, before the first flush or after finish.
         * Otherwise the usage is raised and then lowered, and the builder drops its list.
         */
        @Override
        void releaseResources() {
            if (BuildFlags.mode == 0) {
                if (matchList == null) {
                    return;
                }
            }

            if (BuildFlags.mode == 0) {
                matchList.increaseUsage();
            }
            matchList.decreaseUsage();
            matchList = null;
        }

        public MatchList finish(Activity activity) throws InterruptedException {
            return finish(Targets.<ScatteredLocalAlignment>nullTarget(), activity);
        }

        /**
         * Flushes the last batch, which also creates the list if no flush happened before, and
         * stores the matches. Out-of-order input is sorted by start before the global alignment is
         * built; ordered input gets it built directly. Read groups registered while collecting are
         * then added in registry order. Finally the registry index is cleared and the builder
         * releases its list.
         */
        public MatchList finish(Target<ScatteredLocalAlignment> doneDetector, Activity activity)
                throws InterruptedException {
            flushPending();
            matchList.matchesLazyReference.checkIn(pendingMatches);
            if (BuildFlags.mode == 0) {
                if (!inOrder) {
                    matchList.sortMatchesAndInstallGlobalAlignment(alignmentStartComparator, doneDetector, activity);
                }
            }
            if (BuildFlags.mode != 0 || inOrder) {
                matchList.installGlobalAlignment(doneDetector, activity);
            }
            for (ReadGroup readGroup : readGroupRegistry) {
                if (BuildFlags.mode == 0) {
                    matchList.addReadGroup(readGroup);
                }
            }
            MatchListImpl result = matchList;
            matchList = null;
            readGroupRegistry.clearIndex();
            return result;
        }

        /**
         * Message parts for the boundary exception: the first goes before the boundary value, the
         * second before the alignment.
         */
        private static final String[] lookupStrings;
        static {
            String[] lookupStrings_tmp = new String[2];

            char[] chars = "".toCharArray();
            for (int i = 0, l = chars.length; i < l; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] ^= 114;
                        break;
                    case 1:
                        chars[i] ^= 28;
                        break;
                    case 2:
                        chars[i] ^= 35;
                        break;
                    case 3:
                        chars[i] ^= 50;
                        break;
                    default:
                        chars[i] ^= 102;
                }
            }
            lookupStrings_tmp[0] = new String(chars).intern();

            chars = "".toCharArray();
            for (int i = 0, l = chars.length; i < l; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] ^= 114;
                        break;
                    case 1:
                        chars[i] ^= 28;
                        break;
                    case 2:
                        chars[i] ^= 35;
                        break;
                    case 3:
                        chars[i] ^= 50;
                        break;
                    default:
                        chars[i] ^= 102;
                }
            }
            lookupStrings_tmp[1] = new String(chars).intern();

            lookupStrings = lookupStrings_tmp;
        }

    }

    /**
     * Appends, so the n-th group added is found through read group index n.
     */
    private void addReadGroup(ReadGroup readGroup) {
        readGroups.add(readGroup);
    }

    /**
     * Texts for the type name, the class key, the index annotation key, the size description
     * formats and count words, and the reason prefix, built once when the class loads.
     */
    private static final String[] lookupStrings;
    static {
        String[] lookupStrings_tmp = new String[8];

        char[] chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 20;
                    break;
                case 1:
                    chars[i] ^= 29;
                    break;
                case 2:
                    chars[i] ^= 125;
                    break;
                case 3:
                    chars[i] ^= 69;
                    break;
                default:
                    chars[i] ^= 105;
            }
        }
        lookupStrings_tmp[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 20;
                    break;
                case 1:
                    chars[i] ^= 29;
                    break;
                case 2:
                    chars[i] ^= 125;
                    break;
                case 3:
                    chars[i] ^= 69;
                    break;
                default:
                    chars[i] ^= 105;
            }
        }
        lookupStrings_tmp[1] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 20;
                    break;
                case 1:
                    chars[i] ^= 29;
                    break;
                case 2:
                    chars[i] ^= 125;
                    break;
                case 3:
                    chars[i] ^= 69;
                    break;
                default:
                    chars[i] ^= 105;
            }
        }
        lookupStrings_tmp[2] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 20;
                    break;
                case 1:
                    chars[i] ^= 29;
                    break;
                case 2:
                    chars[i] ^= 125;
                    break;
                case 3:
                    chars[i] ^= 69;
                    break;
                default:
                    chars[i] ^= 105;
            }
        }
        lookupStrings_tmp[3] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 20;
                    break;
                case 1:
                    chars[i] ^= 29;
                    break;
                case 2:
                    chars[i] ^= 125;
                    break;
                case 3:
                    chars[i] ^= 69;
                    break;
                default:
                    chars[i] ^= 105;
            }
        }
        lookupStrings_tmp[4] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 20;
                    break;
                case 1:
                    chars[i] ^= 29;
                    break;
                case 2:
                    chars[i] ^= 125;
                    break;
                case 3:
                    chars[i] ^= 69;
                    break;
                default:
                    chars[i] ^= 105;
            }
        }
        lookupStrings_tmp[5] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 20;
                    break;
                case 1:
                    chars[i] ^= 29;
                    break;
                case 2:
                    chars[i] ^= 125;
                    break;
                case 3:
                    chars[i] ^= 69;
                    break;
                default:
                    chars[i] ^= 105;
            }
        }
        lookupStrings_tmp[6] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 20;
                    break;
                case 1:
                    chars[i] ^= 29;
                    break;
                case 2:
                    chars[i] ^= 125;
                    break;
                case 3:
                    chars[i] ^= 69;
                    break;
                default:
                    chars[i] ^= 105;
            }
        }
        lookupStrings_tmp[7] = new String(chars).intern();

        lookupStrings = lookupStrings_tmp;
    }

}
