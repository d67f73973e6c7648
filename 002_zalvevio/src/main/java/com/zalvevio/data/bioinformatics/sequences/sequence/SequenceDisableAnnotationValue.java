package com.zalvevio.data.bioinformatics.sequences.sequence;

import java.io.Serializable;

/**
 * The stored form of a residue-edit lock.
 */
public class SequenceDisableAnnotationValue implements Serializable {

	/**
	 * Fixed so residue-edit locks stored earlier still deserialize with this class.
	 */
	private static final long serialVersionUID = 1L;

	public boolean[] isEnabled;
	public String infoProviderName;
}
