package com.zalvevio.api.clc.graphics;

/**
 * An editor that draws its object on a zoomable canvas, laid out on pages when printed.
 */
public interface GraphicsEditor {

    ClcCanvas getCanvas();

    /**
     * The page edges along x for a page width: start and end of each page in turn.
     *
     * @param pages how many pages across, or -1 for as many as the drawing needs
     */
    double[] getPageLimitsX(double pageWidth, int pages);

    /** As {@link #getPageLimitsX}, along y. */
    double[] getPageLimitsY(double pageHeight, int pages);
}
