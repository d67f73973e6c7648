package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reads the features of a container by position and type.
 */
public class ContainerFeatureSource {

    private final FeatureContainer container;
    private final int length;

    public ContainerFeatureSource(FeatureContainer container, int length) {
        this.container = container;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    /** The features of the types (all if null) overlapping {@code start} to {@code end} (excluded), in order. */
    public List<Feature> getFeatures(Set<String> types, int start, int end) {
        List<Feature> result = new ArrayList<Feature>();
        // Walks every feature in the container, so the cost grows with its size, not with the
        // range.
        for (Iterator<Feature> it = container.getIterator(); it.hasNext();) {
            Feature feature = it.next();
            // Fuzzy ends are taken at their widest: earliest start, latest end. A feature ending
            // exactly at start does not overlap. For example, a feature spanning 5..10 is excluded
            // for the range 10..20.
            if ((types == null || types.contains(feature.getType())) && feature.getRegion().getFirstPos().getMin() < end
                    && start < feature.getRegion().getLastPos().getMax()) {
                result.add(feature);
            }
        }
        return result;
    }

    public int getFeatureCount(Set<String> types, int start, int end) {
        return container.getFeatureCount(types, start, end);
    }
}
