/*
 * Keeps features in a list in the order they were added. Counts and type sets are answered by
 * scanning the whole list on each call.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;

/**
 * The features of a feature tracklet, kept in memory in the order added.
 */
final class ListFeatureContainer implements FeatureContainer {

    private static final long serialVersionUID = 1L;

    private final List<Feature> features = new ArrayList<Feature>();

    public void add(Feature feature) {
        features.add(feature);
    }

    public void cleanup() {
        features.clear();
    }

    public Iterator<Feature> getIterator() {
        // Callers get a read-only view, so removal through the iterator throws.
        return Collections.unmodifiableList(features).iterator();
    }

    public int getFeatureCount() {
        return features.size();
    }

    public int getFeatureCount(Set<String> types, int start, int end) {
        int n = 0;
        for (Feature feature : features) {
            // Half-open overlap test against start and end: a feature counts if it begins before
            // end and its last position's maximum exceeds start. A null types set matches every
            // type. A feature ending exactly at start is not counted.
            if ((types == null || types.contains(feature.getType())) && feature.getRegion().getFirstPos().getMin() < end
                    && start < feature.getRegion().getLastPos().getMax()) {
                n++;
            }
        }
        return n;
    }

    public Set<String> getFeatureTypes() {
        // A linked set, so each type appears once, in the order first seen.
        Set<String> types = new LinkedHashSet<String>();
        for (Feature feature : features) {
            types.add(feature.getType());
        }
        return types;
    }
}
