package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

/**
 * The stored form of a part of a residue container: where it starts and its residues.
 */
public class SubSymbolContainerValue implements Serializable {

	/**
	 * Fixed so parts stored earlier still deserialize with this class.
	 */
	private static final long serialVersionUID = 1L;

	public int start;
	public LazySymbolBlockValue symbols;
}
