/*
 * A FunctionPlotImpl that changes only persistence and its descriptions. writeReplace and
 * restoreState use LineGraphValue in place of FunctionPlotValue, but still go through the parent's
 * protected helpers. LineGraphValue must therefore be usable as a FunctionPlotValue. getClassKey
 * and toString read this class's own string table.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.bioinformatics.graph.GraphDataValue;
import com.zalvevio.data.bioinformatics.graph.LineGraphValue;

import java.io.ObjectStreamException;

public class LineGraph extends FunctionPlotImpl
{
	public LineGraph(String title)
	{
		super(title);
	}

	/**
	 * Creates a LineGraph without a title or series.
	 */
	public LineGraph()
	{
		super();
	}

	// <editor-fold defaultstate="collapsed" desc="PersistenceSupport">
	@Override
	public Object writeReplace() throws ObjectStreamException
	{
		LineGraphValue value = new LineGraphValue();
		writeReplaceFunctionPlot(value);
		return value;
	}
	// </editor-fold>

	@Override
	public void restoreState(Object state) throws ObjectStreamException
	{
		LineGraphValue value;
		// An older GraphDataValue is converted into a LineGraphValue. Any other state is cast, so
		// a plain FunctionPlotValue fails here with ClassCastException.
		if (state instanceof GraphDataValue)
		{
			GraphDataValue oldVal = (GraphDataValue) state;
			value = new LineGraphValue();
			value.title = oldVal.title;
			value.dataSeries = oldVal.data;
			value.isHistogram = oldVal.isHistogram;
			value.drawDiscrete = oldVal.drawDiscrete;
		} else
		{
			value = (LineGraphValue) state;
		}
		restoreStateFunctionPlot(value);
	}

	// <editor-fold defaultstate="collapsed" desc="Getting human-readable descriptions">
	@Override
	public String getClassKey()
	{
		// This reads LineGraph's private table, not the parent's, so the key comes from the
		// entries built in this class's static block.
		return stringTable[0];
	}

	@Override
	public String toString()
	{
		return stringTable[1] + getTitle() + "";
	}
	// </editor-fold>

	private static final String[] stringTable;

	// XOR-decodes the string constants
	static
	{
		final String[] decoded = new String[2];
		char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			chars[pos] ^= (pos % 5 == 0 ? 107 : pos % 5 == 1 ? 63 : pos % 5 == 2 ? 58 : pos % 5 == 3 ? 105 : 62);
		}
		decoded[0] = new String(chars).intern();
		chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			chars[pos] ^= (pos % 5 == 0 ? 107 : pos % 5 == 1 ? 63 : pos % 5 == 2 ? 58 : pos % 5 == 3 ? 105 : 62);
		}
		decoded[1] = new String(chars).intern();
		stringTable =
			decoded;
	}
}
