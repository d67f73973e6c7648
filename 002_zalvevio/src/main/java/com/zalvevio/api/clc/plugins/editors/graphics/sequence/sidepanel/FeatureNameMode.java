package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;

/**
 * How annotation names are drawn (the side panel's choice).
 */
public enum FeatureNameMode {
    NONE, RADIAL, STACKED;

    public NameMode asNameMode() {
        // Both enums need constants of the same names; otherwise valueOf throws
        // IllegalArgumentException.
        return NameMode.valueOf(name());
    }

    public static FeatureNameMode from(NameMode mode) {
        return valueOf(mode.name());
    }
}
