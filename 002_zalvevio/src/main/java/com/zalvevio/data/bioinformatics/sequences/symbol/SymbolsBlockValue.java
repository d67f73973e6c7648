package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

/**
 * The older stored form of a block of residues.
 */
public class SymbolsBlockValue implements Serializable {

	/**
	 * Fixed so blocks stored earlier still deserialize with this class.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public int index;
	public byte[] symbols;
}
