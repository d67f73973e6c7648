package com.zalvevio.api.clc.graphics;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * Told of requests made on a canvas, such as a context menu.
 */
public interface CanvasListener extends EventListener {

    /**
     * Receives the mouse event that asked for the context menu.
     */
    void popup(MouseEvent e);
}
