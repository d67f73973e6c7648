/*
 * A horizontal slot whose distance ignores the y axis, so a dragger snaps to the nearest column
 * whatever the pointer's height.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

public class ScalableHorizontalPosition extends ScalablePosition {

    public ScalableHorizontalPosition(ChildDrawingNode node) {
        super(node);
    }


    public ScalableHorizontalPosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        super(fixedX, fixedY, scalableX, scalableY);
    }


    @Override
    public double getDistance(double x, double y, double scaleX, double scaleY) {
        // Example: full X 60 and pointer x 52 give 8, whatever y is.
        return Math.abs(x - getFullX(scaleX));
    }
}
