package com.zalvevio.api.clc.graphics.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the nodes drawn in graphical views. The static counters are obfuscator counters, read
 * across the program and counted up by code behind other obfuscator flags.
 */
public abstract class AbstractDrawingNode {

    public static int counter;
    public static int controlCounter;
    public static int stateCounter;
    public static int checkCounter;
    public static int flowCounter;
    public static int guardCounter;
    public static int guardCount;

    private double offsetX;
    private double offsetY;
    private double scalableOffsetX;
    private double scalableOffsetY;
    /** Drawing units per unit of the node's own coordinates. */
    protected double scaleX = 1.0;
    protected double scaleY = 1.0;
    AbstractDrawingNode parent;
    private final List<AbstractDrawingNode> children = new ArrayList<AbstractDrawingNode>();

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public double getScalableOffsetX() {
        return scalableOffsetX;
    }

    public double getScalableOffsetY() {
        return scalableOffsetY;
    }

    /** The fixed offset from the parent. */
    public void setOffset(double x, double y) {
        offsetX = x;
        offsetY = y;
    }

    /** The offset from the parent that grows with the scale. */
    public void setScalableOffset(double x, double y) {
        scalableOffsetX = x;
        scalableOffsetY = y;
    }

    /** Where the node is in the drawing: the parents' offsets added up with its own. */
    public double getFullOffsetX() {
        // Sums offsets up the parent chain. The scalable part uses this node's own scale, which
        // drawTree sets to the parent's before drawing.
        return (parent == null ? 0 : parent.getFullOffsetX()) + offsetX + scalableOffsetX * scaleX;
    }

    public double getFullOffsetY() {
        return (parent == null ? 0 : parent.getFullOffsetY()) + offsetY + scalableOffsetY * scaleY;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    /**
     * Unlike ChildDrawingNode.setScale, this does not call invalidateShapes.
     */
    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void addChild(AbstractDrawingNode child) {
        // parent is set here and cleared in removeChild, so it follows the children lists.
        child.parent = this;
        children.add(child);
    }

    public void removeChild(AbstractDrawingNode child) {
        children.remove(child);
        child.parent = null;
    }

    public List<AbstractDrawingNode> getChildren() {
        // Read-only view; changes go through addChild and removeChild so parent links stay in
        // step.
        return Collections.unmodifiableList(children);
    }
}
