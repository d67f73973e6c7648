package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * Gaps drawn between blocks of residues.
 */
public enum SpacingMode {
    /**
     * NO_SPACING is the layout model's first and factory value.
     */
    NO_SPACING, EVERY_10
}
