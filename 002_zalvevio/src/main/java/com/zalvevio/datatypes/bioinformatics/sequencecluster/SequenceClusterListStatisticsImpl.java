/*
 * Keeps per-block summaries of a lazily loaded list of sequence clusters and derives list-wide
 * statistics from them. Block events (change, discard, rename, bulk replace) update the per-block
 * digest map and mark the totals stale. Every query then rebuilds the totals in the block order
 * reported by the attached list. The totals also drive the empty and non-empty views, which pick
 * positions by digest read count. State is guarded by the instance lock, and the list reference is
 * transient, so it has to be attached again after deserialization.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListStatisticsImplValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide access to statistics over lists of
 * SequenceCluster objects.  The access views incorporate object per
 * object changes to list.
 *
 * Sequence clusters arrive as a sequence of updates regarding
 * individual blocks of the list.
 */
class SequenceClusterListStatisticsImpl implements SequenceClusterListStatistics, Replaceable {
	/**
	 * The digest map starts empty and updateNeeded starts false, so queries made before any block
	 * event see zero counts and no digests.
	 */
	SequenceClusterListStatisticsImpl(final boolean isDeNovoResult) {
		this.blockDigests = new LinkedHashMap<String, List<ClusterDigest>>();
		this.isDeNovoResult = isDeNovoResult;
	}
	public boolean isDeNovoResult() {
		return this.isDeNovoResult;
	}
	public boolean knowsPairedEndCount() {
		return true;
	}
	public synchronized int size() {
		this.updateGlobals();
		return this.globalDigests.size();
	}
	public synchronized int getEmptyClusterCount() {
		this.updateGlobals();
		return this.globalEmptyClusterCount;
	}
	public synchronized long getPairedEndCount() {
		this.updateGlobals();
		return this.globalPairedEndCount;
	}
	public synchronized long getMatchCount() {
		this.updateGlobals();
		// Matches are the reads not counted as paired-end; with 8 reads of which 3 are paired,
		// this returns 5.
		return this.globalReadCount - this.globalPairedEndCount;
	}
	public synchronized ClusterDigest getDigest(final int i) {
		this.updateGlobals();
		return this.globalDigests.get(i);
	}
	public synchronized List<Sequence> getEmptyClusterView(final List<ClcObject> objects) {
		this.updateGlobals();
		if (this.globalEmptyClusterCount == 0) {
			return Collections.emptyList();
		}
		return CollectionTools.downCastList(this.getPermutedView(objects, false));
	}
	public synchronized List<AssemblySequenceCluster> getNonEmptyClusterView(final List<ClcObject> objects) {
		this.updateGlobals();
		// If every object is an empty cluster, there is nothing to show, so no permutation is
		// built.
		if (this.globalEmptyClusterCount == objects.size()) {
			return Collections.emptyList();
		}
		return CollectionTools.downCastList(this.getPermutedView(objects, true));
	}
	/**
	 * Object i is matched with global digest i, so objects must be in the same order as
	 * globalDigests and no longer than it.
	 */
	private List<ClcObject> getPermutedView(final List<ClcObject> objects, boolean isNonEmptyWanted) {
		//
		// analyze digests to derive a permutation
		//
		final int[] permutation = new int[objects.size()];
		int permutedLength = 0;
		for (int i = 0; i < permutation.length; ++i) {
			final ClusterDigest digest = this.globalDigests.get(i);
			final boolean isNonEmpty = (digest.readCount != 0);
			// Wanted positions get consecutive target indexes and the others get -1; read counts
			// [3,0,5] with non-empty wanted give [0,-1,1] and a length of 2.
			if (isNonEmptyWanted == isNonEmpty) {
				permutation[i] = permutedLength;
				++permutedLength;
			} else {
				permutation[i] = -1;
			}
		}

		//
		// apply permutation
		//
		return PermutationTools.getPermutedView(PermutationTools.getPermutation(permutation, permutedLength), objects);
	}
	public synchronized void setBlockChangeSubject(final AbstractLazyIoList<ClcObject> list) {
		this.list = list;
	}

	public synchronized void blockDiscarded(final String blockID) {
		this.blockDigests.remove(blockID);
		this.updateNeeded = true;
	}
	public synchronized void blockChanged(final String blockID, final List<ClcObject> curBlock) {
		//
		// prepare new digests for cluster objects
		//
		final List<ClusterDigest> newDigests = new ArrayList<ClusterDigest>(curBlock.size());
		for (final ClcObject curCluster : curBlock) {
			if (curCluster instanceof AssemblySequenceCluster) {
				newDigests.add(ClusterDigest.of((AssemblySequenceCluster) curCluster));
			} else if (this.isDeNovoResult) {
				newDigests.add(ClusterDigest.ofEmptyDeNovo((Sequence) curCluster));
			} else {
				newDigests.add(ClusterDigest.ofEmptyReadMapping((Sequence) curCluster));
			}
		}

		//
		// register new digests, replacing old ones if present
		//
		synchronized (this) {
			this.blockDigests.put(blockID, newDigests);
			this.updateNeeded = true;
		}
	}
	public synchronized void blocksChanged(final Iterator<Pair<String, List<ClcObject>>> it) {
		// Clearing first means any block missing from the iterator loses its digests, so the map
		// ends up matching the iterator exactly.
		this.blockDigests.clear();
		while (it.hasNext()) {
			final Pair<String, List<ClcObject>> p = it.next();
			this.blockChanged(p.left(), p.right());
		}
		this.updateNeeded = true;
	}

	public synchronized void blockReceivedNewID(final String oldID, final String newID) {
		// The digests move to the new key, so a renamed block keeps its summary without being
		// recomputed.
		CollectionTools.changeKey(this.blockDigests, oldID, newID);
		this.updateNeeded = true;
	}
	/**
	 * Called only while the instance lock is held. It depends on setBlockChangeSubject having
	 * supplied the list whenever the totals are stale.
	 */
	private void updateGlobals() {
		if (!this.updateNeeded) {
			return;
		}
		this.globalReadCount = 0;
		this.globalPairedEndCount = 0;
		this.globalEmptyClusterCount = 0;
		this.globalDigests.clear();
		// Blocks are visited in the list's own order, which fixes the global digest order. Blocks
		// the list reports but that have no digest yet are skipped.
		for (final String blockID : this.list.getBlockSizes().keySet()) {
			final List<ClusterDigest> digests = this.blockDigests.get(blockID);
			if (digests == null) {
				continue;
			}
			for (final ClusterDigest digest : digests) {
				this.globalReadCount += digest.readCount;
				this.globalPairedEndCount += digest.pairedMatchCount;
				// A cluster with no reads counts as empty; digest read counts {3,0} and {5} give 8
				// reads and 1 empty cluster.
				if (digest.readCount == 0) {
					++this.globalEmptyClusterCount;
				}
			}
			this.globalDigests.addAll(digests);
		}
		this.updateNeeded = false;
	}
	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof SequenceClusterListStatisticsImpl)) {
			return false;
		}
		final SequenceClusterListStatisticsImpl that = (SequenceClusterListStatisticsImpl) obj;
		if (this.isDeNovoResult != that.isDeNovoResult) {
			return false;
		}
		List<ClusterDigest> tDigests;
		List<ClusterDigest> oDigests;
		// Each side is refreshed and copied under its own lock, one after the other, so the two
		// locks are never held together.
		synchronized (this) {
			this.updateGlobals();
			tDigests = new ArrayList<ClusterDigest>(this.globalDigests);
		}
		synchronized (that) {
			that.updateGlobals();
			oDigests = new ArrayList<ClusterDigest>(that.globalDigests);
		}
		return tDigests.equals(oDigests);
	}
	@Override
	public int hashCode() {
		int result = 19;
		// Built from the same two parts equals compares, the flag and the rebuilt global digests,
		// so equal instances hash the same.
		result = 31 * result + (this.isDeNovoResult ? 1 : 0);
		synchronized (this) {
			this.updateGlobals();
			result = 31 * result + this.globalDigests.hashCode();
		}
		return result;
	}
	@Override
	public String toString() {
		synchronized (this) {
			this.updateGlobals();
			return __encodedStrings[1] + this.isDeNovoResult + __encodedStrings[0] + this.globalDigests.toString() + "";
		}
	}


	//
	// private
	//
	private static final String[] __encodedStrings; static { final String[] __encodedStringsArray = new String[2]; char[] __cs; int __len; { final char[] tmp = "".toCharArray(); __cs = tmp; } __len = __cs.length; for (int __i = 0; __i < __len; ++__i) { __cs[__i] ^= (char) (__i % 5 == 0 ? 97 : __i % 5 == 1 ? 6 : __i % 5 == 2 ? 122 : __i % 5 == 3 ? 99 : 65); } __encodedStringsArray[0] = new String(__cs).intern(); { final char[] tmp = "".toCharArray(); __cs = tmp; } __len = __cs.length; for (int __i = 0; __i < __len; ++__i) { __cs[__i] ^= (char) (__i % 5 == 0 ? 97 : __i % 5 == 1 ? 6 : __i % 5 == 2 ? 122 : __i % 5 == 3 ? 99 : 65); } __encodedStringsArray[1] = new String(__cs).intern(); __encodedStrings = __encodedStringsArray; }

	//
	// strong references
	//
	// Cluster digests
	private long globalReadCount = 0;
	/**
	 * Sum of pairedMatchCount over all global digests; it is rebuilt by updateGlobals and never
	 * changed incrementally.
	 */
	private long globalPairedEndCount = 0;
	private int globalEmptyClusterCount = 0;
	/**
	 * Flattened digests of all known blocks in list order; index i refers to the list's i-th
	 * object.
	 */
	private final List<ClusterDigest> globalDigests = new ArrayList<ClusterDigest>();

	//
	// flags
	//
	private boolean isDeNovoResult;
	/**
	 * Set by every block event and by restoreState, and cleared only after a full rebuild.
	 */
	private boolean updateNeeded;
	//
	// strong references
	//
	// Digest information for blocks. If blocks are discarded, then they are
	// removed from this map
	private Map<String, List<ClusterDigest>> blockDigests;
	//
	// serialization
	//
  SequenceClusterListStatisticsImpl() { }
  public void restoreState( final Object value ) throws ObjectStreamException {
    final SequenceClusterListStatisticsImplValue v = (SequenceClusterListStatisticsImplValue) value;
    this.isDeNovoResult = v.isDeNovo;
    // The restored map takes the place of the current one, and marking the totals stale makes the
    // next query rebuild them from it.
    this.blockDigests = (Map) v.clusterDigests;
		this.updateNeeded = true;
  }
  /**
   * Only the flag and the per-block map are written; the totals are left out because updateGlobals
   * can rebuild them.
   */
  public Object writeReplace() throws ObjectStreamException {
    final SequenceClusterListStatisticsImplValue result = new SequenceClusterListStatisticsImplValue();
    result.isDeNovo = this.isDeNovoResult;
    result.clusterDigests = this.blockDigests;
    return result;
  }
	/**
	 * Not serialized, so after restore it is null until setBlockChangeSubject is called, and any
	 * query that needs a rebuild before then fails.
	 */
	private transient AbstractLazyIoList<ClcObject> list;
}
