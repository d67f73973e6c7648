package com.zalvevio.api.clc.editors.graphics.components;

/**
 * Told when a colour gradient's colours or its limits change.
 */
public interface GradientModelListener {

    void gradientChanged();

    /**
     * ColorGradientModel calls it after both limits are set.
     */
    void limitChanged();
}
