/*
 * Holds a list of sequence clusters behind a lazily loaded reference, together with statistics
 * that the list reports its block changes to. Reads go through checkOutClusterList, whose
 * overridden checkOut re-attaches this object as the list's transient context and the current
 * statistics as its block change listener before returning the list. Serialization swaps the
 * object for a SequenceClusterListImplValue carrying the reference ids and the statistics, and
 * restoreState rebuilds the reference from them on an instance made by the no-argument
 * constructor. The basic sequence accessor flattens the per-cluster accessors into single
 * iterators and takes its counts from the statistics. Copies clone every cluster into a fresh list
 * inside a no-undo block.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListImplValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

class SequenceClusterListImpl extends AbstractClcObject implements SequenceClusterList, Replaceable, LazyReferenceClcObjectContainer, LazyReferenceUser, SizeEstimateable {
    /**
     * Fixed part of the size estimate; it is larger on a 64-bit platform.
     */
    private static final int BASE_SIZE;
    /**
     * Lazy handle on the cluster list; restoreState replaces it with one rebuilt from stored ids.
     */
    private ClustersReference clusters;
    /**
     * Per-cluster digests and counts; it is registered as block change listener on every list
     * handed out by the reference.
     */
    private SequenceClusterListStatistics statistics;
    private static final String[] strings;
    private static final String accessorMessagePrefix;

    static {
        String[] ss = new String[3];
        ss[0] = decode("", false);
        ss[1] = decode("", false);
        ss[2] = decode("", false);
        strings = ss;
        accessorMessagePrefix = decode("", true);
        BASE_SIZE = Platform.is64BitArch() ? 100 : 50;
    }

    /** Reverses the XOR obfuscation of the string constants. */
    private static String decode(String encoded, boolean accessorKey) {
        // Each character is XORed with a key picked by its position modulo 5, from one of two key
        // sets chosen by accessorKey; the result is interned.
        char[] cs = encoded.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = accessorKey ? 87 : 34;
                    break;
                case 1:
                    k = accessorKey ? 86 : 76;
                    break;
                case 2:
                    k = accessorKey ? 93 : 80;
                    break;
                case 3:
                    k = accessorKey ? 75 : 57;
                    break;
                default:
                    k = accessorKey ? 115 : 107;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

    /**
     * Used for new lists: the statistics and a reference with the given block size are created
     * before listening starts, since the listener reads the reference.
     */
    SequenceClusterListImpl(boolean deNovoResult, int blockSize) {
        this.statistics = new SequenceClusterListStatisticsImpl(deNovoResult);
        this.clusters = new ClustersReference(blockSize);
        initSubObjectChangeListening();
    }

    public String getTypeName() {
        return strings[1];
    }

    private void initSubObjectChangeListening() {
        // On any change to this object, the cluster list is checked out and checked straight back
        // in, unless the reference id is 0.
        addClcObjectListener(new ClcObjectListenerAdapter() {
            public void objectChanged(ClcObject source) {
                ClustersReference r = SequenceClusterListImpl.this.clusters;
                if (r.getId() == 0)
                    return;
                r = SequenceClusterListImpl.this.clusters;
                r.checkIn(SequenceClusterListImpl.this.clusters.checkOut());
            }
        });
    }

    public final List<ClcObject> getContainedObjects() {
        // Read-only view over the checked-out list, so callers cannot add or remove clusters
        // through it.
        return Collections.unmodifiableList(checkOutClusterList());
    }

    public List<LazyReference<?>> getLazyChildren() {
        // The cluster list is the only lazy child, which is why the eager list is empty and the
        // eager-to-lazy transition has nothing to do.
        return Collections.singletonList(clusters);
    }

    public List<ClcObject> getEagerContainedObjects() {
        return Collections.emptyList();
    }

    public void effectEagerToLazyTransition() {
    }

    public int getEstimatedSizeInBytes() {
        // Only the base size and the statistics are counted; the lazily held cluster list is not
        // included.
        return BASE_SIZE + EstimateSize.of(statistics);
    }

    public String getClassKey() {
        return strings[2];
    }

    @Override
    public Icon getIcon() {
        return IconLoader.loadIcon(strings[0]);
    }

    @Override
    public TypedClcTableModel getTableModel() {
        // The checkout result is discarded; the call only wires the statistics to the list before
        // the table model reads them.
        checkOutClusterList();
        return new SequenceClusterListTableModel(statistics);
    }

    public int size() {
        // Checks the list out again on each call rather than caching its size.
        return clusters.checkOut().size();
    }

    public boolean isDeNovoResult() {
        checkOutClusterList();
        return statistics.isDeNovoResult();
    }

    public final List<AssemblySequenceCluster> getClusters() {
        checkOutClusterList();
        return statistics.getNonEmptyClusterView(checkOutClusterList());
    }

    public List<Sequence> getEmptyClusters() {
        checkOutClusterList();
        return statistics.getEmptyClusterView(checkOutClusterList());
    }

    public List<ClcObject> getAllClusters() {
        return Collections.unmodifiableList(checkOutClusterList());
    }

    public int[] getMainSequenceLengths() {
        checkOutClusterList();
        // One entry per cluster position; statistics must hold a digest for every index from 0 to
        // size() - 1.
        int[] mainLengths = new int[size()];
        for (int i = 0; i < mainLengths.length; i++) {
            mainLengths[i] = statistics.getDigest(i).mainLength;
        }
        return mainLengths;
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        // Checking out first makes this object's statistics the list's listener before they are
        // compared; the cast assumes obj has the same class.
        checkOutClusterList();
        SequenceClusterListImpl other = (SequenceClusterListImpl) obj;
        if (!statistics.equals(other.statistics))
            return false;
        final IoList<ClcObject> list1 = checkOutClusterList();
        final IoList<ClcObject> list2 = other.checkOutClusterList();
        if (list1.size() != list2.size())
            return false;
        // Clusters are compared pairwise by position, so the same clusters in a different order
        // count as different.
        for (int index = 0, s = size(); index < s; index++)
            if (!list1.get(index).sameContentsAs(list2.get(index)))
                return false;
        return true;
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new AbstractBasicSequenceAccessor() {
            final IoList<ClcObject> clusterList = SequenceClusterListImpl.this.checkOutClusterList();
            // Computed once when the accessor is built. Example: 10 clusters with 3 empty ones
            // give 10 for a de novo result and 10 + 7 = 17 otherwise.
            final int clusterCount = clusterList.size() + (isDeNovoResult() ? 0 : clusterList.size() - statistics.getEmptyClusterCount());

            public BasicSequenceAccessible getBasicSequenceAccessible() {
                return SequenceClusterListImpl.this;
            }

            public long getBasicSequenceCount(SequenceType type) {
                // ALL adds the cluster-derived count to the statistics match count; any other type
                // throws with the message prefix.
                return switch (type) {
                    default -> throw new IllegalArgumentException(accessorMessagePrefix + type);
                    case ALL -> clusterCount + statistics.getMatchCount();
                    case REGULAR -> statistics.getMatchCount();
                    case SPECIAL -> clusterCount;
                };
            }

            public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType type) {
                // Each cluster is mapped to its own accessor's iterator and the results are
                // chained into one iterator, pulled cluster by cluster as iteration advances.
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusterList.iterator(), new Mapper<ClcObject, Iterator<BasicSequence>>() {
                    public Iterator<BasicSequence> getMappingOf(ClcObject object) {
                        // Empty clusters are plain sequences and hold no regular sequences
                        if (type == SequenceType.REGULAR && object instanceof Sequence)
                            return IteratorTools.getEmptyIterator();
                        // Every non-skipped entry must implement BasicSequenceAccessible or this
                        // cast fails.
                        return ((BasicSequenceAccessible) object).getBasicSequenceAccessor().getBasicSequenceIterator(type);
                    }
                }));
            }

            public Iterator<Sequence> getSequenceIterator(final SequenceType type) {
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusterList.iterator(), new Mapper<ClcObject, Iterator<Sequence>>() {
                    public Iterator<Sequence> getMappingOf(ClcObject object) {
                        // Same skipping rule as the basic sequence iterator, applied to full
                        // sequences.
                        if (type == SequenceType.REGULAR && object instanceof Sequence)
                            return IteratorTools.getEmptyIterator();
                        return ((BasicSequenceAccessible) object).getBasicSequenceAccessor().getSequenceIterator(type);
                    }
                }));
            }

            public boolean knowsGroupedBasicSequenceCounts() {
                return statistics.knowsPairedEndCount();
            }

            @Override
            public long getGroupedBasicSequenceCount(SequenceType type, int group) {
                // Only groups 1 and 2 exist; any other group number yields 0 instead of an error.
                if (group < 1 || group > 2)
                    return 0;
                switch (type) {
                    case ALL:
                        // Group 2 holds the paired-end count and group 1 the rest. Example:
                        // clusterCount 17, 100 matches, 40 paired: ALL gives 77 and 40, REGULAR 60
                        // and 40, SPECIAL 17 and 0.
                        return (group == 1) ? (clusterCount + statistics.getMatchCount() - statistics.getPairedEndCount()) : statistics.getPairedEndCount();
                    case REGULAR:
                        return (group == 1) ? (statistics.getMatchCount() - statistics.getPairedEndCount()) : statistics.getPairedEndCount();
                    case SPECIAL:
                        return (group == 1) ? clusterCount : 0;
                }
                // Reached only for a type the switch does not handle.
                throw new IllegalArgumentException(accessorMessagePrefix + type);
            }

            public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType type) {
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusterList.iterator(), new Mapper<ClcObject, Iterator<BasicSequenceAccessor.BasicSequenceGroup>>() {
                    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getMappingOf(ClcObject object) {
                        // Grouped iteration follows the same per-cluster mapping and REGULAR
                        // skipping as the other iterators.
                        if (type == SequenceType.REGULAR && object instanceof Sequence)
                            return IteratorTools.getEmptyIterator();
                        return ((BasicSequenceAccessible) object).getBasicSequenceAccessor().getGroupedBasicSequenceIterator(type);
                    }
                }));
            }
        };
    }

    public boolean acceptsChildHistories() {
        return false;
    }

    private ClcObjectIoList<ClcObject> checkOutClusterList() {
        return clusters.checkOut();
    }

    @Override
    protected ClcObject createObjectInner() {
        final ClcObjectIoList origClusters = checkOutClusterList();
        // The copy keeps the de novo flag and reuses the source list's maximum block size.
        final SequenceClusterListImpl clone = new SequenceClusterListImpl(isDeNovoResult(), origClusters.getMaxBlockSize());
        // Field copying and filling of the copy happen inside a no-undo block, ended just before
        // returning.
        clone.startNoUndoBlock();
        super.copyFields(clone);
        ClcObjectIoList l = clone.checkOutClusterList();
        // Clones each cluster only when replace pulls it, and makes the new list object the
        // container of each clone.
        Iterator<ClcObject> clusterIterator = new Iterator<ClcObject>() {
            private final Iterator<ClcObject> sourceIterator = origClusters.iterator();

            public boolean hasNext() {
                return this.sourceIterator.hasNext();
            }

            public ClcObject next() {
                ClcObject object = this.sourceIterator.next().createObject();
                object.getObjectHolder().setContainerObject(clone, object, false);
                return object;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
        // The empty list of the copy is filled from the iterator, using the source size as the
        // number of clusters to take.
        l.replace(0, 0, origClusters.size(), clusterIterator, null);
        // Checking the filled list back in makes the copy's reference hold it.
        clone.clusters.checkIn(l);
        clone.endNoUndoBlock();
        return clone;
    }

    /**
     * Leaves clusters and statistics unset; restoreState must supply them before the list is used.
     */
    SequenceClusterListImpl() {
        initSubObjectChangeListening();
    }

    public void restoreState(Object obj) throws ObjectStreamException {
        SequenceClusterListImplValue value = (SequenceClusterListImplValue) obj;
        super.restoreStateClcObject(value);
        // Rebuilds the reference from the stored unique id and id; its block size is -1, so a list
        // created from it uses the default block size.
        this.clusters = new ClustersReference(value.clustersUniqueId, value.clustersId);
        this.statistics = (SequenceClusterListStatistics) value.statistics;
    }

    public Object writeReplace() throws ObjectStreamException {
        SequenceClusterListImplValue v = new SequenceClusterListImplValue();
        super.writeReplaceClcObject(v);
        // Only the reference ids and statistics are written; the clusters themselves stay behind
        // the lazy reference.
        v.clustersId = this.clusters.getId();
        v.clustersUniqueId = this.clusters.getUniqueId();
        v.statistics = this.statistics;
        return v;
    }

    void addData(List<? extends ClcObject> datas) {
        ClcObjectIoList l = checkOutClusterList();
        // Each item gets this list as container before it is added.
        for (ClcObject d : datas)
            d.getObjectHolder().setContainerObject(this, d, false);
        l.addAll(datas);
        // Checking the list back in stores the added clusters in the reference.
        this.clusters.checkIn(l);
    }

    /**
     * Lazy reference to the cluster list that, whenever it creates, checks out or sets context on
     * a list, attaches this object as context and the current statistics as block change listener.
     */
    private final class ClustersReference extends LazyReference<ClcObjectIoList<ClcObject>> {
        private static final long serialVersionUID = 1L;
        /**
         * Positive for references made for new lists, -1 for restored ones.
         */
        private final int blockSize;

        ClustersReference(int blockSize) {
            super(SequenceClusterListImpl.this, LazyReference.getNewUniqueId());
            this.blockSize = blockSize;
        }

        ClustersReference(String uniqueId, int id) {
            super(SequenceClusterListImpl.this, uniqueId);
            setId(id);
            this.blockSize = -1;
        }

        @Override
        public ClcObjectIoList<ClcObject> createObject() {
            // A block size of 0 or less falls through to the constructor without a block size.
            if (0 < this.blockSize) {
                ClcObjectIoList<ClcObject> list = new ClcObjectIoList(SequenceClusterListImpl.this, null, this.blockSize);
                list.setBlockChangeListener(SequenceClusterListImpl.this.statistics);
                return list;
            }
            ClcObjectIoList<ClcObject> list = new ClcObjectIoList(SequenceClusterListImpl.this, null);
            list.setBlockChangeListener(SequenceClusterListImpl.this.statistics);
            return list;
        }

        @Override
        public synchronized void setContextOn(ClcObjectIoList<ClcObject> value) throws PersistenceExceptionUnchecked {
            value.setTransientContext(SequenceClusterListImpl.this, null);
            // Reading the statistics field at each call keeps the listener current after
            // restoreState replaces the statistics.
            value.setBlockChangeListener(SequenceClusterListImpl.this.statistics);
        }

        @Override
        public ClcObjectIoList<ClcObject> checkOut() {
            // The context and listener are reapplied on every checkout, not only when the list is
            // created.
            ClcObjectIoList<ClcObject> list = super.checkOut();
            list.setTransientContext(SequenceClusterListImpl.this, null);
            list.setBlockChangeListener(SequenceClusterListImpl.this.statistics);
            return list;
        }
    }
}
