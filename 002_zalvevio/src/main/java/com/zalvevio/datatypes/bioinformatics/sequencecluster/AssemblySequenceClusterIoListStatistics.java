/*
 * Keeps running totals of match counts and paired end counts over a lazily loaded list of assembly
 * clusters, with one entry per block ID. The list's callbacks replace, drop or rename a block's
 * entries and mark the totals stale. The getters then rebuild both totals by summing every block's
 * value. The serial form holds only the per-block maps, so the totals are rebuilt after a restore.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.AssemblySequenceClusterIoListStatisticsValue;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AssemblySequenceClusterIoListStatistics implements BlockChangeListener<AssemblySequenceCluster>, Replaceable {

	public AssemblySequenceClusterIoListStatistics() {
	}

	/**
	 * The source is not kept; all data arrives through the block callbacks.
	 */
	public void setBlockChangeSubject(AbstractLazyIoList<AssemblySequenceCluster> source) {
	}

	public synchronized void blockDiscarded(String blockID) {
		this.blockMatchCounts.remove(blockID);
		this.blockPairedEndCounts.remove(blockID);
		this.updateNeeded = true;
	}

	/**
	 * The sums are built before taking the monitor, so only the map updates are locked. A block
	 * whose clusters have match counts 2 and 5 is stored as 7, replacing any earlier value for
	 * that ID.
	 */
	public void blockChanged(String blockID, List<AssemblySequenceCluster> elements) {
		long blockMatchCount = 0;
		long blockPairedEndCount = 0;
		for (AssemblySequenceCluster contig : elements) {
			blockMatchCount += contig.getMatchCount();
			blockPairedEndCount += contig.getStatistics().getPairedEndCount();
		}
		synchronized (this) {
			this.blockMatchCounts.put(blockID, blockMatchCount);
			this.blockPairedEndCounts.put(blockID, blockPairedEndCount);
			this.updateNeeded = true;
		}
	}

	/**
	 * Clearing first drops blocks the iterator no longer yields, and the nested blockChanged calls
	 * re-enter the monitor this method already holds.
	 */
	public synchronized void blocksChanged(Iterator<Pair<String, List<AssemblySequenceCluster>>> blockIterator) {
		this.blockMatchCounts.clear();
		this.blockPairedEndCounts.clear();
		while (blockIterator.hasNext()) {
			final Pair<String, List<AssemblySequenceCluster>> p = blockIterator.next();
			this.blockChanged(p.left(), p.right());
		}
		this.updateNeeded = true;
	}

	public synchronized void blockReceivedNewID(String oldBlockID, String newBlockID) {
		CollectionTools.changeKey(this.blockMatchCounts, oldBlockID, newBlockID);
		CollectionTools.changeKey(this.blockPairedEndCounts, oldBlockID, newBlockID);
		this.updateNeeded = true;
	}

	/**
	 * Callers must hold the monitor; both getters do. With blocks A=3 and B=5 the match total
	 * becomes 8, and it stays cached until a callback sets the flag again.
	 */
	private void updateGlobals() {
		if (updateNeeded) {
			this.globalMatchCount = 0;
			for (Long l : this.blockMatchCounts.values()) {
				this.globalMatchCount += l;
			}
			this.globalPairedEndCount = 0;
			for (Long l : this.blockPairedEndCounts.values()) {
				this.globalPairedEndCount += l;
			}
			this.updateNeeded = false;
		}
	}

	public synchronized long getMatchCount() {
		updateGlobals();
		return this.globalMatchCount;
	}

	public synchronized long getPairedEndCount() {
		updateGlobals();
		return this.globalPairedEndCount;
	}

	/**
	 * The cached totals are not part of the stored form, so the flag forces them to be rebuilt
	 * from the restored maps.
	 */
	public void restoreState(Object raw) throws ObjectStreamException {
		AssemblySequenceClusterIoListStatisticsValue v = (AssemblySequenceClusterIoListStatisticsValue) raw;
		this.blockMatchCounts = v.blockMatchCounts;
		this.blockPairedEndCounts = v.blockPairedEndCounts;
		this.updateNeeded = true;
	}

	public synchronized Object writeReplace() throws ObjectStreamException {
		AssemblySequenceClusterIoListStatisticsValue v = new AssemblySequenceClusterIoListStatisticsValue();
		// Copies give the snapshot its own maps, detached from later block changes.
		v.blockMatchCounts = new HashMap<String,Long>(this.blockMatchCounts);
		v.blockPairedEndCounts = new HashMap<String,Long>(this.blockPairedEndCounts);
		return v;
	}

	private Map<String,Long> blockMatchCounts = new HashMap<String,Long>();
	private Map<String,Long> blockPairedEndCounts = new HashMap<String,Long>();
	private boolean updateNeeded;
	private long globalPairedEndCount = 0;
	private long globalMatchCount = 0;
}
