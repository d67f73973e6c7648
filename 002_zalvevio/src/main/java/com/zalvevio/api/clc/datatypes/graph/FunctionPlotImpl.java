/*
 * Holds a plot of function data series with two flags, histogram mode and a hint to draw discrete
 * points, and uses the histogram flag to choose the default axis ranges. For persistence,
 * writeReplace builds a FunctionPlotValue filled by writeReplaceFunctionPlot, and restoreState
 * accepts either that value or an older GraphDataValue. The older form is first copied field by
 * field into a FunctionPlotValue, and restoreStateFunctionPlot then applies it. Subclasses reuse
 * these protected final helpers with their own value types.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.FunctionPlotValue;
import com.zalvevio.data.bioinformatics.graph.GraphDataValue;

import java.io.ObjectStreamException;

public class FunctionPlotImpl extends AbstractPlot implements Replaceable, FunctionPlot
{
	@Override
	public final void setHistogram(boolean isHistogram)
	{
		this.isHistogram = isHistogram;
	}

	@Override
	public final boolean isHistogram()
	{
		return isHistogram;
	}

	/**
	 * @return for histograms, a range over the bin indices of the first series; otherwise the default range
	 */
	@Override
	protected AxisRange getDefaultPreferredAxisRangeX()
	{
		// In histogram mode the x axis counts bin indices, not data values, so the range is 0 to
		// length minus one of the first series. For example, a 12-bin series gives 0 to 11. With
		// no series the length is 0, so createRange receives 0 and -1.
		if (isHistogram)
		{
			int histogramLength = 0;
			if (getSeriesCount() == 0)
			{
				histogramLength = 0;
			} else
			{
				histogramLength = getSeries(0).getLength();
			}
			return AxisRange.createRange(0, histogramLength - 1);
		} else
		{
			return super.getDefaultPreferredAxisRangeX();
		}
	}

	@Override
	protected AxisRange getDefaultPreferredAxisRangeY()
	{
		if (!isHistogram)
		{
			return super.getDefaultPreferredAxisRangeY();
		} else
		{
			// Histogram mode ignores the parent's range and passes getGlobalMaxY() as the only
			// bound to a range starting at zero.
			return AxisRange.createNiceBoundaryZeroStartNonEmptyRange(getGlobalMaxY());
		}
	}

	/**
	 * Creates a FunctionPlotImpl with the given title.
	 */
	public FunctionPlotImpl(String title)
	{
		super(title);
	}

	/**
	 * Creates a FunctionPlotImpl without a title or series.
	 *
	 * @deprecated use the constructor with a title
	 */
	@Deprecated
	public FunctionPlotImpl()
	{
		super();
	}
	private boolean isHistogram = false;

	@Override
	public final boolean isDrawDiscrete()
	{
		return drawDiscrete;
	}

	public final void setDrawDiscrete(boolean drawDiscrete)
	{
		this.drawDiscrete = drawDiscrete;
	}
	private boolean drawDiscrete = false;

	// <editor-fold defaultstate="collapsed" desc="PersistenceSupport">
	// <editor-fold defaultstate="collapsed" desc="writeReplace()">
	protected final void writeReplaceFunctionPlot(FunctionPlotValue value) throws ObjectStreamException
	{
		// The AbstractPlot state is written first, so the value holds the title and series before
		// the two flags are added.
		super.writeReplaceAbstractPlot(value);
		value.isHistogram = isHistogram;
		value.drawDiscrete = drawDiscrete;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException
	{
		FunctionPlotValue value = new FunctionPlotValue();
		writeReplaceFunctionPlot(value);
		return value;
	}
	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="restoreState()">

	protected final void restoreStateFunctionPlot(FunctionPlotValue value) throws ObjectStreamException
	{
		super.restoreStateAbstractPlot(value);
		this.isHistogram = value.isHistogram;
		this.drawDiscrete = value.drawDiscrete;
	}

	@Override
	public void restoreState(Object state) throws ObjectStreamException
	{
		FunctionPlotValue value;
		// Older saved state arrives as GraphDataValue, and its title, data and both flags are
		// copied into a new FunctionPlotValue so a single restore path handles both forms. Any
		// other state is cast, and the cast throws ClassCastException if it is not a
		// FunctionPlotValue.
		if (state instanceof GraphDataValue)
		{
			GraphDataValue oldVal = (GraphDataValue) state;
			value = new FunctionPlotValue();
			value.title = oldVal.title;
			value.dataSeries = oldVal.data;
			value.isHistogram = oldVal.isHistogram;
			value.drawDiscrete = oldVal.drawDiscrete;
		} else
		{
			value = (FunctionPlotValue) state;
		}
		// This runs the AbstractPlot restore before setting the two flags.
		restoreStateFunctionPlot(value);
	}
	// </editor-fold>
	private static final long serialVersionUID = 5420173354887153844L;
	// </editor-fold>

	private static final String[] stringTable;

	// XOR-decodes the string constants
	static
	{
		final String[] decoded = new String[2];
		char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			chars[pos] ^= (pos % 5 == 0 ? 21 : pos % 5 == 1 ? 23 : pos % 5 == 2 ? 4 : pos % 5 == 3 ? 19 : 109);
		}
		decoded[0] = new String(chars).intern();
		chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			chars[pos] ^= (pos % 5 == 0 ? 21 : pos % 5 == 1 ? 23 : pos % 5 == 2 ? 4 : pos % 5 == 3 ? 19 : 109);
		}
		decoded[1] = new String(chars).intern();
		stringTable =
			decoded;
	}

	// <editor-fold defaultstate="collapsed" desc="Getting human-readable descriptions">
	@Override
	public String getClassKey()
	{
		// Returns the first entry of the table filled in the static block. toString puts the
		// second entry in front of the title.
		return stringTable[0];
	}

	@Override
	public String toString()
	{
		return stringTable[1] + getTitle() + "";
	}
	// </editor-fold>
}
