package com.zalvevio.api.clc.graphics.framework;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * The scroll pane of a graphics view, with the scroll limits set along each axis.
 */
public class ClcScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    private final List<ViewBounds> boundsListX = new ArrayList<ViewBounds>();
    private final List<ViewBounds> boundsListY = new ArrayList<ViewBounds>();

    public ClcScrollPane(Component view) {
        super(view);
    }

    /**
     * Returns the live list; callers change limits directly, with no copy or change event.
     */
    public List<ViewBounds> getBoundsListX() {
        return boundsListX;
    }

    public List<ViewBounds> getBoundsListY() {
        return boundsListY;
    }
}
