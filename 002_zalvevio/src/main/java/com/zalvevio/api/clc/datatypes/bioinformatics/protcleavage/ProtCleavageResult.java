/*
 * Wraps protease cleavage results as a storable object whose only content is a table model built
 * from the cuts and the filter limits. Serialization goes through writeReplace, which hands the
 * base fields and the table model to a value object, and restoreState, which reads them back.
 * Copies and content comparison both work on the same table model reference.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageResultValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.TableModel;

public class ProtCleavageResult extends AbstractClcObject implements Replaceable
{
	private static final long serialVersionUID = 1L;

	private ProtCleavageTableModel tableModel = null;
	/**
	 * Leaves the table model null; createObjectInner uses this constructor and sets the model
	 * afterwards.
	 */
	public ProtCleavageResult(){}
	public ProtCleavageResult(   List cuts,
		Sequence sequence,
		int minCuts,
		int maxCuts,
		double lowerFragmentLimit,
		double upperFragmentLimit) throws PersistenceException
	{
		tableModel = new ProtCleavageTableModel(cuts,sequence,minCuts,maxCuts,lowerFragmentLimit,upperFragmentLimit);
	}
	public TableModel getTableModel()
	{
		return tableModel;
	}
	public String getTypeName()
	{
		return lookupStrings[0];
	}
	public Object writeReplace() throws ObjectStreamException
	{
		ProtCleavageResultValue value = new ProtCleavageResultValue();
		super.writeReplaceClcObject(value);
		// The model is passed by reference, so the value object and this result share it.
		value.tableModel = this.tableModel;
		return value;
	}
	public void restoreState(Object value) throws ObjectStreamException
	{
		ProtCleavageResultValue realValue = (ProtCleavageResultValue)value;
		super.restoreStateClcObject(realValue);
		// The cast assumes the value was produced by writeReplace of this class.
		this.tableModel = (ProtCleavageTableModel)realValue.tableModel;
	}
	public String getClassKey()
	{
		return lookupStrings[1];
	}
	protected ClcObject createObjectInner()
	{
		ProtCleavageResult copy = new ProtCleavageResult();
		// Shallow copy: both objects then hold the same model.
		copy.tableModel = tableModel;
		copyFields(copy);
		return copy;
	}
	protected boolean sameContentsAsInner(AbstractClcObject other)
	{
		// Identity, not equality: two results built separately from identical cuts compare as
		// different.
		return tableModel == ((ProtCleavageResult)other).tableModel;
	}

	private static final String[] lookupStrings = {
		decode(""),
		decode("")
	};

	// each character is XORed with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			switch(i%5)
			{
			case 0:
				key = 109;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
}
