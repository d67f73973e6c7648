/*
 * Rebuilds a plot's drawing as child nodes whenever its scale changes: one path for the axis frame
 * and ticks, text nodes for tick labels and titles, and one path per series. Axis ticks come from
 * ContinuousAxisLayout over the plot's preferred ranges. Data values map linearly onto the node's
 * width and height, with y flipped so larger values sit higher. Histograms place bar i at x index
 * i rather than at the series' x value. Axis titles come from the first series, and all texts are
 * plain StringNodes, so none of them can be edited.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AssociativeDataSeries;
import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

/**
 * Draws a plot over its scale: axes with ticks, the title and axis titles, each series as a line,
 * as points when the plot asks to be drawn discrete, or as bars when it is a histogram (bars
 * labelled by the bins' labels). Series with more points than pixels are drawn compressed.
 */
public class PlotNode extends ChildDrawingNode {

    private final Plot plot;
    private final NodeGraphicsEditor editor;
    /**
     * Starts true so the first validation builds the children.
     */
    private boolean changed = true;

    public PlotNode(Plot plot, NodeGraphicsEditor editor) {
        this.plot = plot;
        this.editor = editor;
    }

    protected void invalidateShapes(boolean changedX, boolean changedY) {
        changed |= changedX || changedY;
    }

    protected void validateShapes() {
        if (!changed) {
            return;
        }
        changed = false;
        // Iterates over a copy because removing children changes the live list.
        for (AbstractDrawingNode child : new java.util.ArrayList<AbstractDrawingNode>(getChildren())) {
            removeChild(child);
        }
        double width = getScaleX();
        double height = getScaleY();
        AxisRange xRange = plot.getPreferredAxisRangeX();
        AxisRange yRange = plot.getPreferredAxisRangeY();
        boolean histogram = plot instanceof FunctionPlot && ((FunctionPlot) plot).isHistogram();
        if (histogram) {
            // half a bin of room at either end, so that the outer bars stay within the frame
            xRange = AxisRange.createRange(xRange.getMin() - 0.5, xRange.getMax() + 0.5);
        }
        boolean discrete = plot instanceof FunctionPlot && ((FunctionPlot) plot).isDrawDiscrete();
        DataSeries first = plot.getSeriesCount() > 0 ? plot.getSeries(0) : null;

        PathNode frame = new PathNode();
        frame.setCanScale(false);
        frame.moveTo(0, 0);
        frame.lineTo(0, height);
        frame.lineTo(width, height);
        ContinuousAxisLayout xAxis = new ContinuousAxisLayout(xRange, first == null ? "" : first.getXTitle());
        // A minimum major interval of 1 keeps histogram tick values whole, so the labels below
        // parse as bin indices.
        xAxis.setMinimumMajorTickInterval(histogram ? 1 : 0);
        xAxis.calc(width);
        for (int i = 0; i < xAxis.getTickCount(); i++) {
            double x = xAxis.getPosition(i) * width;
            frame.moveTo(x, height);
            frame.lineTo(x, height + (xAxis.isMajor(i) ? 8 : 4));
            if (xAxis.isMajor(i)) {
                String label = xAxis.getString(i);
                if (histogram && first != null) {
                    // a stored histogram reads back as a plain series: its bins are labelled by their x values
                    int bin = Integer.parseInt(label);
                    label = bin < 0 || bin >= first.getLength() ? "" : first instanceof AssociativeDataSeries
                            ? ((AssociativeDataSeries) first).getXLabel(bin) : String.valueOf(first.getX(bin));
                }
                addText(label, 0.5, 0, x, height + 10, 0);
            }
        }
        ContinuousAxisLayout yAxis = new ContinuousAxisLayout(yRange, first == null ? "" : first.getYTitle());
        yAxis.calc(height);
        for (int i = 0; i < yAxis.getTickCount(); i++) {
            // Tick positions are fractions from the axis start, so y is measured up from the
            // bottom edge.
            double y = height - yAxis.getPosition(i) * height;
            frame.moveTo(0, y);
            frame.lineTo(yAxis.isMajor(i) ? -8 : -4, y);
            if (yAxis.isMajor(i)) {
                addText(yAxis.getString(i), 1, 0.5, -10, y, 0);
            }
        }
        addChild(frame);
        addText(plot.getTitle(), 0.5, 1, width / 2, -15, 0);
        addText(xAxis.getTitle(), 0.5, 0, width / 2, height + 35, 0);
        // Rotated by -90 and placed left of the tick labels.
        addText(yAxis.getTitle(), 0.5, 1, -55, height / 2, -90);

        // Drawing units per data unit; e.g. a width of 400 over a range of 0 to 10 gives 40.
        double xScale = width / (xRange.getMax() - xRange.getMin());
        double yScale = height / (yRange.getMax() - yRange.getMin());
        for (int s = 0; s < plot.getSeriesCount(); s++) {
            DataSeries series = plot.getSeries(s);
            // A series with more than two points per unit of width is first reduced to the plot's
            // pixel size; histograms are never reduced, so every bin keeps its bar.
            if (!histogram && series.getLength() > 2 * width) {
                series = series.createCompressed((int) width, (int) height, xRange, yRange);
            }
            PathNode path = new PathNode();
            path.setCanScale(false);
            for (int i = 0; i < series.getLength(); i++) {
                double x = ((histogram ? i : series.getX(i)) - xRange.getMin()) * xScale;
                double y = height - (series.getY(i) - yRange.getMin()) * yScale;
                if (histogram) {
                    // Bars span 80 percent of a bin and are at least 2 units wide: with 40 units
                    // per bin a bar is 32 wide.
                    double half = Math.max(1, 0.4 * xScale);
                    path.moveTo(x - half, height);
                    path.lineTo(x - half, y);
                    path.lineTo(x + half, y);
                    path.lineTo(x + half, height);
                } else if (discrete) {
                    // Each discrete point is drawn as a small X cross, 4 units wide, centred on
                    // it.
                    path.moveTo(x - 2, y - 2);
                    path.lineTo(x + 2, y + 2);
                    path.moveTo(x - 2, y + 2);
                    path.lineTo(x + 2, y - 2);
                } else if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            addChild(path);
        }
    }

    private void addText(String text, double anchorX, double anchorY, double x, double y, double angle) {
        StringNode node = new StringNode(text, anchorX, anchorY, editor.getTextLayoutModel(), editor);
        node.setOffset(x, y);
        node.setRotationAngle(angle);
        addChild(node);
    }
}
