package com.zalvevio.data.bioinformatics.sequences.protcleavage;

import javax.swing.table.TableModel;

import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of a protease cleavage result: its table.
 */
public class ProtCleavageResultValue extends ClcObjectValue {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed as the interface, so the model's actual class must be serializable.
	 */
	public TableModel tableModel;
}
