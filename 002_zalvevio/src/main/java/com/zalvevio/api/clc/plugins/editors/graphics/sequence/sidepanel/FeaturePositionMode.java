package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * Where annotations are drawn: on the sequence, or next to it.
 */
public enum FeaturePositionMode {
    /**
     * FeatureLayoutModel always reports ON_SEQUENCE.
     */
    ON_SEQUENCE, NEXT_TO_SEQUENCE
}
