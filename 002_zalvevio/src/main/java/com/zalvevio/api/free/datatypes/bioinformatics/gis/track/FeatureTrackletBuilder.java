package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Takes the features of a feature tracklet, then makes the tracklet.
 */
public interface FeatureTrackletBuilder {

    void add(Feature feature);

    /**
     * Makes the tracklet from the added features; cleanup drops them instead.
     */
    FeatureTracklet finish();

    void cleanup();
}
