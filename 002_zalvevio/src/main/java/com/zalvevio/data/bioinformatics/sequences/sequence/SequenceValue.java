package com.zalvevio.data.bioinformatics.sequences.sequence;

import java.util.List;
import java.util.Map;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of a sequence. Annotation values that have their own value class are held in
 * that form.
 */
public class SequenceValue extends ClcObjectValue {

	/**
	 * Fixed so stored sequences still deserialize; changing it makes Java serialization reject
	 * them.
	 */
	private static final long serialVersionUID = 1L;

	public String alphabetType;
	public byte[] symbols;
	public List<Feature> features;
	public Map<Object, Object> annotations;
}
