/*
 * Describes a point as a fixed part plus a part that grows with the scale on each axis, so the
 * full coordinate is fixed + scalable * scale. For fixedX 10, scalableX 0.5 and scaleX 200 that is
 * 110. getDistance measures to that full point, and subclasses override it to compare along a
 * single axis. The static mode field is read by PositionMouseDragger and TextTools to pick
 * branches.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

public class ScalablePosition {

    double fixedX;
    double fixedY;
    double scalableX;
    double scalableY;

    /**
     * Public and mutable, so any class can change which branches those readers take.
     */
    public static int mode = 0;
    private static final String[] encodedStrings = new String[]{decode(""), decode("")};


    // XOR-decodes an embedded string with a fixed five-value key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 55;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }


    /**
     * Copies the node's current offsets once, so later moves of the node leave this position
     * unchanged.
     */
    public ScalablePosition(ChildDrawingNode node) {
        this.fixedX = node.getOffsetX();
        this.fixedY = node.getOffsetY();
        this.scalableX = node.getScalableOffsetX();
        this.scalableY = node.getScalableOffsetY();
    }


    public ScalablePosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        this.fixedX = fixedX;
        this.fixedY = fixedY;
        this.scalableX = scalableX;
        this.scalableY = scalableY;
    }


    public double getFixedX() {
        return fixedX;
    }


    public double getFixedY() {
        return fixedY;
    }


    public double getScalableX() {
        return scalableX;
    }


    public double getScalableY() {
        return scalableY;
    }


    public double getFullX(double scaleX) {
        return fixedX + (scalableX * scaleX);
    }


    public double getFullY(double scaleY) {
        return fixedY + (scalableY * scaleY);
    }


    public double getDistance(double x, double y, double scaleX, double scaleY) {
        double dx = x - getFullX(scaleX);
        double dy = y - getFullY(scaleY);
        // Euclidean distance; for example dx 3 and dy 4 give 5.
        return Math.sqrt(dx * dx + dy * dy);
    }


    @Override
    public String toString() {
        // Joins fixedX, scalableX, fixedY and scalableY with the decoded separators and ends with
        // a closing bracket.
        return (fixedX + encodedStrings[0]) + (scalableX + encodedStrings[1]) + (fixedY + encodedStrings[0] + scalableY + "]");
    }
}
