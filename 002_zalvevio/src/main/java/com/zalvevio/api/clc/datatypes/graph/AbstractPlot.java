/*
 * Keeps a plot's title and ordered list of data series, derives default axis ranges from the
 * series' extremes, and converts the plot to and from its stored value form. Each series is stored
 * through ResolverRegistry as its own stored form and resolved back into a DataSeries on restore.
 * Copying goes through that same stored form: the plot is written out, its id cleared, and a fresh
 * instance of the runtime class restores from it.
 */
package com.zalvevio.api.clc.datatypes.graph;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.graph.AbstractPlotValue;
import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The common part of plots: title, data series and the axis ranges shown at first.
 */
public abstract class AbstractPlot extends AbstractClcObject implements Plot {

	private String title;
	private final List<DataSeries> series = new ArrayList<DataSeries>();

	protected AbstractPlot() {
	}

	protected AbstractPlot(String title) {
		this.title = title;
		// The title also becomes the object's name.
		setName(title);
	}

	public String getTitle() {
		return title;
	}

	public void addSeries(DataSeries dataSeries) {
		series.add(dataSeries);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public DataSeries getSeries(int index) {
		return series.get(index);
	}

	/** The largest y value of all series. */
	public double getGlobalMaxY() {
		// With no series this stays negative infinity.
		double max = Double.NEGATIVE_INFINITY;
		for (DataSeries s : series) {
			max = Math.max(max, s.getMaxY());
		}
		return max;
	}

	/** From the smallest to the largest x of all series. */
	protected AxisRange getDefaultPreferredAxisRangeX() {
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (DataSeries s : series) {
			min = Math.min(min, s.getMinX());
			max = Math.max(max, s.getMaxX());
		}
		// With no series the range is 0 to 1; if all x values are equal, say 4, the range is
		// widened to 3 to 5.
		return series.isEmpty() ? AxisRange.createRange(0, 1) : AxisRange.createNonEmptyRange(min, max);
	}

	/** From the smallest to the largest y of all series. */
	protected AxisRange getDefaultPreferredAxisRangeY() {
		double min = Double.POSITIVE_INFINITY;
		for (DataSeries s : series) {
			min = Math.min(min, s.getMinY());
		}
		return series.isEmpty() ? AxisRange.createRange(0, 1) : AxisRange.createNonEmptyRange(min, getGlobalMaxY());
	}

	public AxisRange getPreferredAxisRangeX() {
		return getDefaultPreferredAxisRangeX();
	}

	public AxisRange getPreferredAxisRangeY() {
		return getDefaultPreferredAxisRangeY();
	}

	public String getSizeDescription() {
		return series.size() + " series";
	}

	protected ClcObject createObjectInner() {
		try {
			AbstractPlotValue value = (AbstractPlotValue) writeReplace();
			// Clearing the id makes the restore take the copy's own new id, so the copy does not
			// share the original's id.
			value.id = null;
			// Needs a no-argument constructor on the concrete class; any reflective or restore
			// failure is rethrown as IllegalStateException.
			AbstractPlot copy = getClass().getDeclaredConstructor().newInstance();
			copy.restoreState(value);
			return copy;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected boolean sameContentsAsInner(AbstractClcObject other) {
		// Compares the series lists element by element in order; the title is not part of this
		// comparison.
		return series.equals(((AbstractPlot) other).series);
	}

	protected void writeReplaceAbstractPlot(AbstractPlotValue value) throws ObjectStreamException {
		writeReplaceClcObject(value);
		value.title = title;
		value.dataSeries = new ArrayList<Object>();
		for (DataSeries s : series) {
			value.dataSeries.add(ResolverRegistry.replace(s));
		}
	}

	/** Reads the stored plot back; one without an id (old format, copy) keeps its fresh id. */
	protected void restoreStateAbstractPlot(AbstractPlotValue value) throws ObjectStreamException {
		// A stored value with no id gets this object's current id, and its name falls back to the
		// title when none was stored.
		if (value.id == null) {
			value.id = getId();
			value.name = value.name == null ? value.title : value.name;
		}
		restoreStateClcObject(value);
		title = value.title;
		// Clearing first means a restore replaces the existing series rather than appending to
		// them.
		series.clear();
		if (value.dataSeries != null) {
			for (Object stored : value.dataSeries) {
				series.add((DataSeries) ResolverRegistry.resolve(stored));
			}
		}
	}
}
