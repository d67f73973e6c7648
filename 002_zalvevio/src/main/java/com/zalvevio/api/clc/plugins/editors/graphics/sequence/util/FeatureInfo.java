package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * The annotation under the mouse in a sequence view.
 */
public class FeatureInfo {

    /**
     * Set once in the constructor, to whatever is passed, null included.
     */
    public final Feature feature;

    public FeatureInfo(Feature feature) {
        this.feature = feature;
    }
}
