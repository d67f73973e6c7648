package com.zalvevio.api.clc.editors.graphics.components;

/**
 * A gradient listener that ignores both changes; listeners override what they need.
 */
public class GradientModelAdapter implements GradientModelListener {

    public void gradientChanged() {
    }

    public void limitChanged() {
    }
}
