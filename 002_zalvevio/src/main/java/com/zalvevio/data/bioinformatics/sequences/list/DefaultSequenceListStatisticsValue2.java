/*
 * Holds, per block key, the shortest and longest sequence lengths, the feature types and the
 * annotation keys of a list, in serializable form.
 */
package com.zalvevio.data.bioinformatics.sequences.list;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * The stored form of a list's statistics, per block.
 */
public class DefaultSequenceListStatisticsValue2 implements Serializable {

	private static final long serialVersionUID = 1L;

	public Map<String, Integer> blockMinSequenceLengths;
	public Map<String, Integer> blockMaxSequenceLengths;
	public Map<String, Set<String>> blockFeatureTypes;
	public Map<String, Set<Object>> blockAnnotationKeys;
}
