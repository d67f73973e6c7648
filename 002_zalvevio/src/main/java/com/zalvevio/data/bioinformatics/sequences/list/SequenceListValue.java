package com.zalvevio.data.bioinformatics.sequences.list;

import java.util.List;

import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of a sequence list: its kind and the stored forms of its sequences.
 */
public class SequenceListValue extends ClcObjectValue {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive flag, so it reads back as false from streams that lack it.
	 */
	public boolean nucleotide;
	public List<Object> sequences;
}
