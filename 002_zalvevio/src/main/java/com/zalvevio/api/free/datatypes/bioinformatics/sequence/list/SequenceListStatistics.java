package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import java.util.Set;

/**
 * Figures over all sequences of a list.
 */
public interface SequenceListStatistics {

    int getMinSequenceLength();

    int getMaxSequenceLength();

    Set<String> getFeatureTypes();

    Set<Object> getAnnotationKeys();

    int getVersion();
}
