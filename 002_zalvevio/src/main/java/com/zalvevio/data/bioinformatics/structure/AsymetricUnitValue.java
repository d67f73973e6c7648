package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stored form of an asymmetric unit of the old structure format.
 */
public class AsymetricUnitValue implements Serializable {

	/**
	 * Fixed so stored units still deserialize; changing it makes reading them fail.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public ArrayList atoms;
	public ArrayList bonds;
	public ArrayList secondStructs;
	public ArrayList alphaChain;
	public ArrayList betaChain;
	public int atomStartIndex;
	public int atomStopIndex;
}
