package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds the features of a stretch of a given length (e.g. a chromosome of a feature track), in
 * the order they are added.
 */
public interface FeatureContainer extends Serializable {

    void add(Feature feature);

    /** Drops the features; the container is not used after this. */
    void cleanup();

    /**
     * ContainerFeatureSource filters what this yields, so it must return every feature held.
     */
    Iterator<Feature> getIterator();

    int getFeatureCount();

    /**
     * The features of the types (all if null) that overlap the positions from {@code start} to
     * {@code end} (excluded).
     */
    int getFeatureCount(Set<String> types, int start, int end);

    Set<String> getFeatureTypes();
}
