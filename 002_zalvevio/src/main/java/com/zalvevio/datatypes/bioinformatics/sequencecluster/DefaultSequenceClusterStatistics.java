/*
 * Tracks, for each block of a lazily loaded alignment list, how many alignments are paired end and
 * which feature types and annotation keys their sequences carry. Block callbacks replace, drop or
 * rename these entries and mark the merged view stale. The getters then sum the counts and union
 * the sets over all blocks. Two stored forms exist, chosen by the version field, and the older one
 * carries only the feature types.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue2;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DefaultSequenceClusterStatistics maintains a list of all the
 * distinct annotation keys and feature types, and the paired end count.
 * These are the keys and feature types found on the sequences of the
 * alignments in the observed blocks.
 *
 */
public final class DefaultSequenceClusterStatistics implements SequenceClusterStatistics, BlockChangeListener<MutableScatteredLocalAlignment>, Replaceable {

	public DefaultSequenceClusterStatistics() {
	}

	/**
	 * Returns 0 only after the older stored form is restored, until the next blockChanged sets it
	 * back to 1.
	 */
	public int getVersion() {
		return this.version;
	}

	public void setBlockChangeSubject(AbstractLazyIoList<MutableScatteredLocalAlignment> source) {
	}

	public synchronized void blockDiscarded(String blockID) {
		this.blockPairedEndCount.remove(blockID);
		this.blockAnnotationKeys.remove(blockID);
		this.blockFeatureTypes.remove(blockID);
		this.updateNeeded = true;
	}

	/**
	 * Each alignment that is a PairedEndLocalAlignment adds one to the count. Every alignment's
	 * sequence adds its feature types and annotation keys to fresh per-block sets. The scan runs
	 * before taking the monitor. Storing any block moves the version to 1, so the next write uses
	 * the newer form.
	 */
	public void blockChanged(String blockID, List<MutableScatteredLocalAlignment> elements) {
		int blockPairedEndCount = 0;
		final Set<String> blockFeatureTypes = new HashSet<String>();
		final Set<Object> blockAnnotationKeys = new HashSet<Object>();
		for (MutableScatteredLocalAlignment alignment : elements) {
			if (alignment instanceof PairedEndLocalAlignment) {
				blockPairedEndCount++;
			}
			final BasicSequence sequence = alignment.getBasicSequence();
			sequence.collectFeatureTypes(blockFeatureTypes);
			sequence.collectAnnotationKeys(blockAnnotationKeys);
		}
		synchronized (this) {
			this.blockPairedEndCount.put(blockID, blockPairedEndCount);
			this.blockAnnotationKeys.put(blockID, blockAnnotationKeys);
			this.blockFeatureTypes.put(blockID, blockFeatureTypes);
			version = 1;
			this.updateNeeded = true;
		}
	}

	/**
	 * Clearing first drops blocks the iterator no longer yields, and the nested blockChanged calls
	 * re-enter the monitor this method already holds.
	 */
	public synchronized void blocksChanged(Iterator<Pair<String, List<MutableScatteredLocalAlignment>>> blockIterator) {
		this.blockPairedEndCount.clear();
		this.blockAnnotationKeys.clear();
		this.blockFeatureTypes.clear();
		while (blockIterator.hasNext()) {
			final Pair<String, List<MutableScatteredLocalAlignment>> p = blockIterator.next();
			this.blockChanged(p.left(), p.right());
		}
		this.updateNeeded = true;
	}

	public synchronized void blockReceivedNewID(String oldBlockID, String newBlockID) {
		CollectionTools.changeKey(this.blockFeatureTypes, oldBlockID, newBlockID);
		CollectionTools.changeKey(this.blockAnnotationKeys, oldBlockID, newBlockID);
		CollectionTools.changeKey(this.blockPairedEndCount, oldBlockID, newBlockID);
		this.updateNeeded = true;
	}

	/**
	 * Callers must hold the monitor. The global sets are cleared and refilled in place so the
	 * unmodifiable views built on them stay bound to them. With block A keys {x, y} and block B
	 * keys {y, z}, the merged keys are {x, y, z}.
	 */
	private void updateGlobals() {
		if (updateNeeded) {
			this.globalPairedEndCount = 0;
			for (Integer l : this.blockPairedEndCount.values()) {
				this.globalPairedEndCount += l;
			}
			this.globalAnnotationKeys.clear();
			for (Set<Object> s : this.blockAnnotationKeys.values()) {
				this.globalAnnotationKeys.addAll(s);
			}
			this.globalFeatureTypes.clear();
			for (Set<String> s : this.blockFeatureTypes.values()) {
				this.globalFeatureTypes.addAll(s);
			}
			this.updateNeeded = false;
		}
	}

	public synchronized int getPairedEndCount() {
		updateGlobals();
		return this.globalPairedEndCount;
	}

	/**
	 * The returned set is a read-only view of the live set, so later rebuilds change what earlier
	 * callers see.
	 */
	public synchronized Set<String> getFeatureTypes() {
		updateGlobals();
		return this.publicGlobalFeatureTypes;
	}

	public synchronized Set<Object> getAnnotationKeys() {
		updateGlobals();
		return this.publicAnnotationKeys;
	}

	@SuppressWarnings("unchecked")
	public void restoreState(Object raw) throws ObjectStreamException {
		// The newer form restores all three maps.
		if (raw instanceof DefaultSequenceClusterStatisticsValue2) {
			final DefaultSequenceClusterStatisticsValue2 v = (DefaultSequenceClusterStatisticsValue2) raw;

			this.blockFeatureTypes = v.blockFeatureTypes;
			this.blockAnnotationKeys = v.blockAnnotationKeys;
			this.blockPairedEndCount = v.blockPairedEndCount;
			this.version = 1;

		} else {
			// The older form replaces only the feature type map; the paired end and annotation key
			// maps keep what they held. The raw Map cast, with its unchecked warning suppressed,
			// is what lets that form's field be assigned.
			final DefaultSequenceClusterStatisticsValue v = (DefaultSequenceClusterStatisticsValue) raw;
			this.blockFeatureTypes = (Map) v.blockFeatureTypes;
			this.version = 0;
		}
		this.updateNeeded = true;
	}

	/**
	 * Writes the form that matches the version, so an instance restored from the older form and
	 * not changed since is written back in that form.
	 */
	public Object writeReplace() throws ObjectStreamException {
		if (this.version == 1) {
			DefaultSequenceClusterStatisticsValue2 v = new DefaultSequenceClusterStatisticsValue2();
			v.blockPairedEndCount = this.blockPairedEndCount;
			v.blockFeatureTypes = this.blockFeatureTypes;
			v.blockAnnotationKeys = this.blockAnnotationKeys;
			return v;
		} else {
			DefaultSequenceClusterStatisticsValue v = new DefaultSequenceClusterStatisticsValue();
			v.blockFeatureTypes = this.blockFeatureTypes;
			return v;
		}
	}

	private int version = 1;
	private Map<String,Integer> blockPairedEndCount = new HashMap<String,Integer>();
	private Map<String,Set<Object>> blockAnnotationKeys = new HashMap<String,Set<Object>>();
	private Map<String,Set<String>> blockFeatureTypes = new HashMap<String,Set<String>>();
	private boolean updateNeeded;
	private int globalPairedEndCount = 0;
	private final Set<Object> globalAnnotationKeys = new HashSet<Object>();
	private final Set<Object> publicAnnotationKeys = Collections.unmodifiableSet(this.globalAnnotationKeys);
	private final Set<String> globalFeatureTypes = new HashSet<String>();
	private final Set<String> publicGlobalFeatureTypes = Collections.unmodifiableSet(this.globalFeatureTypes);
}
