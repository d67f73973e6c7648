/*
 * Reads features of a feature source in order. The constructor asks the source once for the
 * features of the types over its whole length, and next wraps each feature as a track item whose
 * bounds come from the feature's region.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import java.util.Iterator;
import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Reads the features of the types (all if null) of a feature tracklet in order.
 */
public class FeatureSourceTrackCursor implements TrackCursor<Feature> {

    private final Iterator<Feature> features;

    public FeatureSourceTrackCursor(ContainerFeatureSource source, Set<String> types, FeatureTracklet tracklet) {
        // The query runs at construction, over positions 0 to the source's length, so hasNext and
        // next only step through the result.
        features = source.getFeatures(types, 0, source.getLength()).iterator();
    }

    public boolean hasNext() {
        return features.hasNext();
    }

    public TrackItem<Feature> next() {
        final Feature feature = features.next();
        return new TrackItem<Feature>() {
            public Feature get() {
                return feature;
            }

            public int getStart() {
                // The bounds are read from the feature's region on each call, not stored: start
                // from the first position's minimum, end from the last position's maximum.
                return feature.getRegion().getFirstPos().getMin();
            }

            public int getEnd() {
                return feature.getRegion().getLastPos().getMax();
            }
        };
    }

    /**
     * Nothing to release, since the iterator was fetched up front.
     */
    public void close() {
    }
}
