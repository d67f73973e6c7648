package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * The features of a feature track on one chromosome.
 */
public interface FeatureTracklet extends Tracklet<Feature> {

    /**
     * The owning track, as a feature track.
     */
    FeatureTrack getTrack();

    /** The number of features of the track's types, if known without counting; else null. */
    Integer getFeatureCountIfKnown();
}
