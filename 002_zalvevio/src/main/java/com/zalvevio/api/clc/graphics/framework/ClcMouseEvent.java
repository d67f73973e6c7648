package com.zalvevio.api.clc.graphics.framework;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A mouse event that also tells where it is in drawing units (negative x: left of the drawing,
 * e.g. on the names).
 */
public class ClcMouseEvent extends MouseEvent {

    private static final long serialVersionUID = 1L;

    private final double doubleX;
    private final double doubleY;

    public ClcMouseEvent(MouseEvent e, Component source, double doubleX, double doubleY) {
        // Copies the event onto the new source. getX and getY stay in the original pixels, while
        // the doubles carry the drawing position.
        super(source, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(), e.getClickCount(),
                e.isPopupTrigger(), e.getButton());
        this.doubleX = doubleX;
        this.doubleY = doubleY;
    }

    public double getDoubleX() {
        return doubleX;
    }

    public double getDoubleY() {
        return doubleY;
    }
}
