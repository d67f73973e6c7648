package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.DataSeriesValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class representing a single series of data. A DataSeries stores the data
 * which is plotted in a graph. Normally, graphs contain many different series,
 * such that series of different experiments or conditions can be compared. The
 * class also stores the titles of the x- and y- axes used, and a series name
 * which can be used to represent the series in legends or tooltips.
 */
public class DataSeries implements Replaceable {

  public static boolean stopRequested;
  private static final int X_AUTO_TAG_INDEX = 0; // double.NaN
  private static final int X_AUTO_FIRST_INDEX = 1; // firstx
  private static final int X_AUTO_OFFSET_INDEX = 2; // offset
  private static final int X_AUTO_INCREMENT_INDEX = 3;
  private static final int X_AUTO_LAST_INDEX = 4;
  private String name;
  private static final String[] labels;
  private String xTitle;
  private String yTitle;
  private double[] xData;
  private double[] yData;
  private static final long serialVersionUID = 3668600805251249536L;
  private double minY;
  private double maxY;
  private transient List<DataSeriesNameListener> nameListeners;

/**
 * Creates a data series object with null initialized data series values.
 */
@Deprecated
public DataSeries() {
}

/**
 * Creates a data point series object using the specified values.
 * 
 * @param name
 *          The name of the new data series
 * @param xTitle
 *          The title for the x-axis of the new data series
 * @param yTitle
 *          The title for the y-axis of the new data series
 * @param xData
 *          The x values of the new data series
 * @param yData
 *          The y values of the new data series
 */
public DataSeries(String name, String xTitle, String yTitle, double[] xData, double[] yData) {
  this.name = name;
  this.xTitle = xTitle;
  this.yTitle = yTitle;
  this.xData = xData;
  this.yData = yData;
  setMinMaxY();
}

/**
 * Creates a data point series object, with the x-values of the new data series
 * automatically generated from the specified values.
 * 
 * @param name
 *          The name of the new data series
 * @param xTitle
 *          The title for the x-axis of the new data series
 * @param yTitle
 *          The title for the y-axis of the new data series
 * @param firstx
 *          The first x value of the new data series
 * @param offsetAndIncr
 *          The distance between consecutive x values. The value of point i is
 *          given by firstx + i * offsetAndIncr
 * @param yData
 *          The y values of the new data series
 */
public DataSeries(String name, String xTitle, String yTitle, double firstx, double offsetAndIncr, double[] yData) {
  this(name, xTitle, yTitle, firstx, firstx + offsetAndIncr, offsetAndIncr, firstx + (yData.length - 1) * offsetAndIncr, yData);
}

/**
 * Creates a data point series object, using the specified values.
 * 
 * @param title
 *          The name of the new data series
 * @param xTitle
 *          The title for the x-axis of the new data series
 * @param yTitle
 *          The title for the y-axis of the new data series
 * @param firstx
 *          The x value of the first point of the new data series
 * @param offset
 *          The x value of the second point (i.e., x_1). The values of the
 *          points between the first and the last are given by offset + (i - 1)
 *          * increment
 * @param increment
 *          The increment for x between the points following the first
 * @param lastx
 *          The x value of the last point of the new data series
 * @param yData
 *          The y values of the new data series
 */
public DataSeries(String title, String xTitle, String yTitle, double firstx, double offset, double increment, double lastx, double[] yData) {

  this(title, xTitle, yTitle, new double[] { Double.NaN, firstx, offset, increment, lastx }, yData);
}

private void setMinMaxY() {

  boolean localStopRequested = stopRequested;

  minY = Double.POSITIVE_INFINITY;
  maxY = Double.NEGATIVE_INFINITY;

  for (int i = 0, len = getLength(); !localStopRequested && i < len; ++i) {
    final double y = getY(i);
    if (!Double.isInfinite(y) && !Double.isNaN(y)) {
      maxY = Math.max(y, maxY);
      minY = Math.min(y, minY);
    }
    if (localStopRequested) {
      break;
    }
  }

}

/**
 * Gets the name of this series
 * 
 * @return The name of this series
 * 
 */
public String getName() {
  return name;
}

/**
 * Sets the name of this series
 * 
 * @param name
 *          The name of this series
 */
public void setName(String name) {
  this.name = name;
}

/**
 * Returns the x-axis title. I.e., the label of the axis in a plot of the series
 * 
 * @return The title for the x-axis of this series
 * 
 */
public String getXTitle() {
  return xTitle;
}

/**
 * Sets the x-label.
 * 
 * @param xTitle
 *          The title for the x-axis of this series
 */
public void setXTitle(String xTitle) {
  this.xTitle = xTitle;
}

/**
 * Returns the y-axis title. I.e., the label of the axis in a plot of the series
 * 
 * @return The title for the y-axis of this series
 * 
 */
public String getYTitle() {
  return yTitle;
}

/**
 * Sets the y-label.
 * 
 * @param yTitle
 *          The title for the y-axis of this series
 */
public void setYTitle(String yTitle) {
  this.yTitle = yTitle;
}

/**
 * Returns the x-value of the specified point.
 * 
 * @param i
 *          The index of the point
 * @return The x-value of point i
 */
public double getX(int i) {

  boolean localStopRequested = stopRequested;

  double xtag = xData[X_AUTO_TAG_INDEX];
  boolean compute = Double.isNaN(xtag);

  if (!localStopRequested) {
    if (!compute)
      return xData[i];
    else {
      if (!localStopRequested) {

        if (i == 0)
          return xData[X_AUTO_FIRST_INDEX];
      }

      if (i == yData.length - 1)
        return xData[X_AUTO_LAST_INDEX];

      return xData[X_AUTO_OFFSET_INDEX] + (i - 1) * xData[X_AUTO_INCREMENT_INDEX];
    }
  } else {
    return xtag;
  }

}

/**
 * Returns the minimum of the x-values.
 * 
 * @return The smallest x-value
 */
public double getMinX() {

  boolean localStopRequested = stopRequested;

  for (int i = 0, len = getLength(); !localStopRequested && i < len; ++i) {
    final double x = getX(i);
    if (!Double.isInfinite(x) && !Double.isNaN(x))
      return x;
    if (localStopRequested)
      break;
  }
  return Double.POSITIVE_INFINITY;
}

/**
 * Returns the maximum of the x-values.
 * 
 * @return The largest x-value
 */
public double getMaxX() {

  boolean localStopRequested = stopRequested;

  for (int i = getLength() - 1; !localStopRequested && i >= 0; --i) {
    final double x = getX(i);
    if (!Double.isInfinite(x) && !Double.isNaN(x))
      return x;
    if (localStopRequested)
      break;
  }
  return Double.NEGATIVE_INFINITY;
}

/**
 * Returns the minimum of the y-values.
 * 
 * @return The smallest y-value
 */
public double getMinY() {
  return minY;
}

/**
 * Returns the maximum of the y-values.
 * 
 * @return The largest y-value
 */
public double getMaxY() {
  return maxY;
}

/**
 * Returns the y-value of the specified point.
 * 
 * @param i
 *          The index of the point
 * @return The y-value of point i
 */
public double getY(int i) {
  return yData[i];
}

/**
 * Returns the length of this data series.
 * 
 * @return The length of this data series.
 */
public int getLength() {
  return yData.length;
}

/**
 * Returns the array of x-values for this series.
 * 
 * @return The array of x-values for this series.
 */
public double[] getXdata() {
  return xData;
}

/**
 * Returns the array of y-values for this series.
 * 
 * @return The array of y-values for this series.
 */
public double[] getYdata() {
  return yData;
}

public void addNameListener(DataSeriesNameListener l) {
  if (!stopRequested) {
    if (nameListeners == null)
      nameListeners = new ArrayList<DataSeriesNameListener>();
  }
  nameListeners.add(l);
}

public void fireNameChanged() {
  final boolean localStopRequested = stopRequested;
  // the listener list is created lazily and is not serialized
  if (nameListeners == null)
    return;
  for (DataSeriesNameListener l : nameListeners) {
    l.nameChanged(this);
    if (localStopRequested)
      break;
  }
}

/**
 * For serialization.
 * 
 * @param v
 *          The value object to fill with the state of this series
 */
protected void writeReplace(DataSeriesValue v) {

  v.name = name;
  v.xTitle = xTitle;
  v.yTitle = yTitle;
  v.xData = xData;
  v.yData = yData;
  v.minY = minY;
  v.maxY = maxY;

}

/**
 * For serialization.
 * 
 * @return A value object holding the state of this series
 */
public Object writeReplace() throws ObjectStreamException {
  final DataSeriesValue v = new DataSeriesValue();
  writeReplace(v);
  return v;
}

/**
 * For serialization.
 * 
 * @param temp
 *          The value object holding the state to restore
 */
public void restoreState(Object temp) throws ObjectStreamException {

  final DataSeriesValue v = (DataSeriesValue) temp;
  name = v.name;
  xTitle = v.xTitle;
  yTitle = v.yTitle;
  xData = v.xData;
  yData = v.yData;
  minY = v.minY;
  maxY = v.maxY;
}

@Override
public String toString() {

  boolean localStopRequested = stopRequested;

  final StringBuilder sb = new StringBuilder(labels[0] + name + labels[1] + xTitle + labels[1] + yTitle + labels[1] + getLength() + labels[1]);
  for (int i = 0; i < Math.min(5, yData.length); ++i) {
    sb.append("").append(getX(i)).append(labels[1]).append(getY(i)).append(labels[2]);
    if (localStopRequested)
      return sb.toString();
  }
  sb.append(labels[3]);
  return sb.toString();
}

/**
 * Creates a new DataSeries with the same name, x title and y title but with
 * the points rounded to the given resolution, keeping only one point per
 * resolution cell.
 * 
 * @param xNumPixels
 *          The x resolution
 * @param yNumPixels
 *          The y resolution
 * @param viewableXRange
 *          The x range corresponding to xNumPixels
 * @param viewableYRange
 *          The y range corresponding to yNumPixels
 * @return The compressed series
 */
public DataSeries createCompressed(int xNumPixels, int yNumPixels, AxisRange viewableXRange, AxisRange viewableYRange) {

  boolean localStopRequested = stopRequested;

  final double viewableXMax = viewableXRange.getMax();
  final double viewableXMin = viewableXRange.getMin();
  final double viewableYMax = viewableYRange.getMax();
  final double viewableYMin = viewableYRange.getMin();

  int nPoints = 0;
  final Map<DoubleInt, Integer> pointsMap = new HashMap<DoubleInt, Integer>();

  for (int i = 0; i < getLength(); ++i) {
    final double x = getX(i);
    final double y = getY(i);
    int nx = (int) Math.round(x * xNumPixels / (viewableXMax - viewableXMin));
    int ny = (int) Math.round(y * yNumPixels / (viewableYMax - viewableYMin));

    final DoubleInt xy = new DoubleInt(nx, ny);
    if (localStopRequested) {
      AbstractDrawingNode.counter++;
      break;
    }
    if (!pointsMap.containsKey(xy)) {
      pointsMap.put(xy, nPoints++);
    }
  }

  final Iterator<Map.Entry<DoubleInt, Integer>> it = pointsMap.entrySet().iterator();
  final double[] x = new double[pointsMap.size()];
  final double[] y = new double[pointsMap.size()];
  while (it.hasNext()) {
    final Map.Entry<DoubleInt, Integer> entry = it.next();
    int i = entry.getValue();
    x[i] = entry.getKey().n1 * (viewableXMax - viewableXMin) / xNumPixels;
    y[i] = entry.getKey().n2 * (viewableYMax - viewableYMin) / yNumPixels;

    if (localStopRequested)
      break;
  }

  return new DataSeries(getName(), getXTitle(), getYTitle(), x, y);
}

static {

  int i;
  String prefix;
  String separator;
  String pointSeparator;
  String suffix;
  char[] array;

  for (int l = (array = "".toCharArray()).length, i2 = i = 0; i2 < l; i2++, i++) {
    array[i] ^= ((i % 5) == 0 ? '1' : (i % 5) == 1 ? '\r' : (i % 5) == 2 ? 'r' : (i % 5) == 3 ? '\u000b' : '7');
  }
  prefix = new String(array).intern();

  for (int l = (array = "".toCharArray()).length, i2 = i = 0; i2 < l; i2++, i++) {
    array[i] ^= ((i % 5) == 0 ? '1' : (i % 5) == 1 ? '\r' : (i % 5) == 2 ? 'r' : (i % 5) == 3 ? '\u000b' : '7');
  }

  separator = new String(array).intern();
  for (int l = (array = "".toCharArray()).length, i2 = i = 0; i2 < l; i2++, i++) {
    array[i] ^= ((i % 5) == 0 ? '1' : (i % 5) == 1 ? '\r' : (i % 5) == 2 ? 'r' : (i % 5) == 3 ? '\u000b' : '7');
  }

  pointSeparator = new String(array).intern();

  for (int l = (array = "".toCharArray()).length, i2 = i = 0; i2 < l; i2++, i++) {
    array[i] ^= ((i % 5) == 0 ? '1' : (i % 5) == 1 ? '\r' : (i % 5) == 2 ? 'r' : (i % 5) == 3 ? '\u000b' : '7');
  }

  suffix = new String(array).intern();

  labels = new String[] { prefix, separator, pointSeparator, suffix };

}
}
