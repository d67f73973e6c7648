/*
 * A vertical slot whose distance ignores the x axis, so a dragger snaps to the nearest row
 * whatever the pointer's horizontal position.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

public class ScalableVerticalPosition extends ScalablePosition {

    /**
     * Decoded once when the class loads and used as the prefix in toString.
     */
    private static final String label = decode("");


    // XOR-decodes an embedded string with a fixed five-value key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            char c = cs[i];
            switch (i % 5) {
                case 0:
                    cs[i] = (char) (c ^ 127);
                    break;
                case 1:
                    cs[i] = (char) (c ^ 122);
                    break;
                case 2:
                    cs[i] = (char) (c ^ 11);
                    break;
                case 3:
                    cs[i] = (char) (c ^ 40);
                    break;
                default:
                    cs[i] = (char) (c ^ 28);
            }
        }
        return new String(cs).intern();
    }


    public ScalableVerticalPosition(ChildDrawingNode node) {
        super(node);
    }


    public ScalableVerticalPosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        super(fixedX, fixedY, scalableX, scalableY);
    }


    @Override
    public double getDistance(double x, double y, double scaleX, double scaleY) {
        // Only the y difference counts; for example full Y 40 and pointer y 55 give 15.
        return Math.abs(y - getFullY(scaleY));
    }


    @Override
    public String toString() {
        // Shows the label and fixedY only, leaving out the scalable part and both x values.
        return label + fixedY + "";
    }
}
