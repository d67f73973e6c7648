package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

/**
 * The stored form of a block of residues, compressed.
 */
public class LazySymbolBlockValue implements Serializable {

	/**
	 * Fixed so blocks stored earlier still deserialize with this class.
	 */
	private static final long serialVersionUID = 1L;

	public byte[] bytes;
}
