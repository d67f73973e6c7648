package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The similarity of two sequences at each pair of positions: the horizontal sequence along x
 * (width), the vertical one along y (height), scores between the minimum and maximum limit.
 */
public interface DotPlot extends ClcObject {

    /**
     * The number of positions of the horizontal sequence.
     */
    int getWidth();

    int getHeight();

    /**
     * The scores of a region as width by height cells, [x][y]: cell (a, b) holds the highest
     * score from x0 + a (x1 - x0) / width and y0 + b (y1 - y0) / height on.
     */
    byte[][] getScores(int width, int height, double x0, double x1, double y0, double y1);

    /**
     * Scores lie from this limit to getMaximumLimit, inclusive. DefaultDotPlot gives 0 to the
     * window size.
     */
    int getMinimumLimit();

    int getMaximumLimit();

    void addDotPlotListener(DotPlotListener listener);

    String getTitle();

    void setTitle(String title);

    String getHorizontalName();

    void setHorizontalName(String name);

    String getVerticalName();

    void setVerticalName(String name);

    /** Changes until {@link #endUndoBlock()} are undone as one. */
    void startUndoBlock(String description);

    /**
     * Posts the changes made since startUndoBlock as a single undo step.
     */
    void endUndoBlock();
}
