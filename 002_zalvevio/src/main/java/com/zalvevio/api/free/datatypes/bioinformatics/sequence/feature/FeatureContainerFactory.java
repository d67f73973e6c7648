package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

/**
 * Makes feature containers.
 */
public interface FeatureContainerFactory {

    /** An empty container for a stretch of {@code length} positions. */
    FeatureContainer createFeatureContainer(int length);
}
