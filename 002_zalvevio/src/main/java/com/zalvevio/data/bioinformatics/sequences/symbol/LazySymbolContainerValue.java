package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;
import java.util.List;

/**
 * The stored form of a residue container: its residues, or its parts.
 */
public class LazySymbolContainerValue implements Serializable {

	/**
	 * Fixed so containers stored earlier still deserialize with this class.
	 */
	private static final long serialVersionUID = 1L;

	public byte[] data;
	public List<SubSymbolContainerValue> subContainers;
}
