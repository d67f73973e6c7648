package com.zalvevio.api.free.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Screen facts.
 */
public class ScreenUtil {

    /** Size of the default screen (empty when headless). */
    public static final Dimension screenSize = GraphicsEnvironment.isHeadless()
            ? new Dimension() : Toolkit.getDefaultToolkit().getScreenSize();
}
