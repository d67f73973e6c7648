package com.zalvevio.data.bioinformatics.sequences.list;

import java.io.Serializable;
import java.util.Map;

/**
 * The old stored form of a list's statistics: per block, the longest length and the feature types.
 */
public class DefaultSequenceListStatisticsValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw Maps with no readResolve, so a value read back stays of this class.
	 */
	public Map blockMaxSequenceLengths;
	public Map blockFeatureTypes;
}
