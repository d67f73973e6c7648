package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Set;

/**
 * Figures over the reads of a mapping or contig.
 */
public interface SequenceClusterStatistics {

    /**
     * The number of paired matches.
     */
    int getPairedEndCount();

    /**
     * The feature types found on the reads.
     */
    Set<String> getFeatureTypes();

    Set<Object> getAnnotationKeys();
}
