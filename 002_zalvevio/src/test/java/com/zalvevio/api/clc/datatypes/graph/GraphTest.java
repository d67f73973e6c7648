/*
 * Checks that plots built from data series, namely histograms and line graphs, open in the plot
 * editor and draw their title and axis labels. It also checks that they are saved to a data folder
 * and read back, that old stored graph values resolve to function plots, and that histogram bins
 * of negative values keep their counts. The show helper opens a plot in its editor, paints it into
 * an offscreen image and collects every drawn string through texts. assertBarsWithinTheFrame reads
 * the private path shape of each bar node by reflection.
 */
package com.zalvevio.api.clc.datatypes.graph;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.clc.editors.graph.PlotEditor;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.math.basicstats.FrequencyDistribution;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.data.bioinformatics.graph.DataSeriesValue;
import com.zalvevio.data.bioinformatics.graph.GraphDataValue;
import com.zalvevio.data.persistence.ResolverRegistry;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class GraphTest {

    /**
     * Serves as the workbench settings directory and as the parent of the data folder that plots
     * are saved to.
     */
    @TempDir
    File settings;

    /**
     * Walks the drawing tree depth first, parent before children, and appends the string of each
     * StringNode it meets; it returns the list it was given so callers can pass in a fresh one.
     */
    private static List<String> texts(AbstractDrawingNode node, List<String> into) {
        if (node instanceof StringNode) {
            into.add(((StringNode) node).getString());
        }
        for (AbstractDrawingNode child : node.getChildren()) {
            texts(child, into);
        }
        return into;
    }

    /** Opens the plot in its view and draws it; the texts drawn. */
    private static List<String> show(WorkbenchManager wm, ClcObject plot) throws Exception {
        return onEdt(() -> {
            Editor editor = wm.getEditorManager().showEditor(plot);
            assertTrue(editor instanceof PlotEditor);
            PlotEditor view = (PlotEditor) editor;
            // The view is given the same 600 by 400 size as the image, so the layout has a real
            // area to draw into; only the drawing tree's strings are read, and the image is
            // discarded.
            view.getModelView().setSize(600, 400);
            view.getModelView().paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
            return texts(view.getRootNode(), new ArrayList<String>());
        });
    }

    /** The current plot view's bars (every path after the frame) lie between its axes' ends. */
    private static void assertBarsWithinTheFrame(WorkbenchManager wm) throws Exception {
        // path is a private field of PathNode, so it is opened by reflection to read the shape
        // each bar draws.
        Field path = PathNode.class.getDeclaredField("path");
        path.setAccessible(true);
        AbstractDrawingNode plot = ((PlotEditor) wm.getEditorManager().getCurrentEditor()).getRootNode();
        // Filters a copy, so removeIf does not act on the list the root node returned.
        List<AbstractDrawingNode> paths = new ArrayList<AbstractDrawingNode>(plot.getChildren());
        paths.removeIf(node -> !(node instanceof PathNode));
        // The first PathNode is taken to be the frame and skipped; this needs at least one
        // PathNode, since subList(1, 0) throws.
        for (AbstractDrawingNode bars : paths.subList(1, paths.size())) {
            Rectangle2D bounds = ((Shape) path.get(bars)).getBounds2D();
            // Only the horizontal extent is checked: each bar must lie between 0 and the plot's x
            // scale.
            assertTrue(bounds.getMinX() >= 0 && bounds.getMaxX() <= plot.getScaleX(), bounds + " in " + plot.getScaleX());
        }
    }

    @Test
    void histogramsAndLineGraphsFromValuesOpenInTheGraphView() throws Exception {
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        FrequencyDistribution lengths = new FrequencyDistribution();
        for (long length : new long[] {3, 5, 5, 9}) {
            lengths.add(length);
        }
        // The expected numbers fit unit-wide bins from 3 to 9, which makes seven bins, with index
        // 2 holding the two fives.
        DataSeries bins = DataSeriesTools.getHistogramDataSeriesFor(lengths, 10, "Lengths", "Length", "Count");
        assertEquals(7, bins.getLength());
        assertEquals(2.0, bins.getY(2));
        FunctionPlotImpl histogram = new FunctionPlotImpl("Read lengths");
        histogram.addSeries(bins);
        histogram.setHistogram(true);
        List<String> drawn = show(wm, histogram);
        assertTrue(drawn.containsAll(Arrays.asList("Read lengths", "Length", "Count")), drawn.toString());
        // The preferred y range tops out at the tallest bin, the count of 2.
        assertEquals(2.0, histogram.getPreferredAxisRangeY().getMax());

        LineGraph line = new LineGraph("Coverage");
        line.addSeries(new DataSeries("Reads", "Position", "Depth", 1, 1, new double[] {0, 4, 2}));
        DataFolder folder = new DataFolder(new File(settings, "data"));
        folder.save(line);
        folder.save(histogram);
        // A new DataFolder over the same directory reads the objects back from disk, and the loop
        // tells them apart by type rather than by order.
        for (ClcObject read : new DataFolder(folder.getFolder()).getObjects()) {
            if (read instanceof LineGraph) {
                assertEquals(4.0, ((LineGraph) read).getSeries(0).getMaxY());
                assertTrue(show(wm, read).containsAll(Arrays.asList("Coverage", "Position", "Depth")));
            } else {
                // Only two objects were saved, so this branch is the histogram; its first and last
                // bin values, 3 and 9, come back as drawn labels.
                assertTrue(show(wm, read).containsAll(Arrays.asList("3.0", "9.0")), "the stored bins keep their values as labels");
                // Works on the current editor, which is the one show has just opened.
                assertBarsWithinTheFrame(wm);
            }
        }
    }

    @Test
    void plotsOfTheOldFormatAreReadBackAsFunctionPlots() throws Exception {
        com.zalvevio.api.clc.editors.graph.ResultViewsStartup.registerStoredForms();
        // writeReplace yields the stored value form of a series with x values 1 and 2 and y values
        // 5 and 7.
        DataSeriesValue series = (DataSeriesValue) new DataSeries("s", "x", "y", new double[] {1, 2}, new double[] {5, 7}).writeReplace();
        GraphDataValue old = new GraphDataValue();
        old.title = "Old";
        old.data = new ArrayList<Object>(Arrays.asList(series));
        old.isHistogram = true;
        // The registry turns the old value into a FunctionPlotImpl that keeps its title, histogram
        // flag and series.
        FunctionPlotImpl plot = (FunctionPlotImpl) ResolverRegistry.resolve(old);
        assertEquals("Old", plot.getName());
        assertTrue(plot.isHistogram());
        assertEquals(7.0, plot.getSeries(0).getY(1));
    }

    @Test
    void histogramBinsOfNegativeValuesHoldTheirValues() {
        FrequencyDistribution values = new FrequencyDistribution();
        for (long value : new long[] {-25, -3, 4, 30}) {
            values.add(value);
        }
        DataSeries bins = DataSeriesTools.getHistogramDataSeriesFor(values, 5, "t", "x", "y");
        // The bin width is taken from the first two bin positions, which assumes equal-width bins.
        double step = bins.getX(1) - bins.getX(0);
        for (long value : new long[] {-25, -3, 4, 30}) {
            // floor rather than a cast keeps a value left of the first bin negative; for example,
            // an offset of -0.5 gives -1, not 0. Math.max in the message keeps getX from being
            // asked for bin -1.
            int bin = (int) Math.floor((value - bins.getX(0)) / step);
            assertTrue(bin >= 0 && bins.getY(bin) >= 1, value + " in the bin from " + bins.getX(Math.max(0, bin)));
        }
        double total = 0;
        for (int i = 0; i < bins.getLength(); i++) {
            total += bins.getY(i);
        }
        // The four counts must add up to 4, so no value is dropped or counted twice.
        assertEquals(4.0, total);

        // With an explicit range of 0 to 20, values outside it are left out rather than clamped
        // into the end bins, so only 4 is counted.
        DataSeries within = DataSeriesTools.getHistogramDataSeriesFor(values, 0, 20, 5, DataSeriesTools.ID_VALUATOR, "t", "x", "y");
        assertEquals(1.0, Arrays.stream(within.getYdata()).sum(), "only 4 lies within 0..20");
    }
}
