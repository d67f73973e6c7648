package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

/**
 * Told when a dot plot's title or axis names change.
 */
public interface DotPlotListener {

    /**
     * Called after the change, on undo and redo too.
     */
    void titleChanged(DotPlot dotPlot);

    void verticalNameChanged(DotPlot dotPlot);

    void horizontalNameChanged(DotPlot dotPlot);
}
