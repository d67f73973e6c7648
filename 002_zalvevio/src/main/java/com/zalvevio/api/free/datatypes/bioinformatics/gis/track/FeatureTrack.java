package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * A track of annotations (features).
 */
public interface FeatureTrack extends Track<Feature> {

    /** The feature types the track shows. */
    Set<String> getFeatureTypes();
}
