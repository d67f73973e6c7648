/*
 * Builds a read group with fluent setters that write straight into the one ReadGroupImpl held by
 * the builder, each returning the builder for chaining; finish adjusts the distances and hands out
 * that same instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupPlatform;

/**
 * Fills a {@link ReadGroupImpl}; finishing sets the distance limits from the median insert size
 * when only that is given.
 */
class ReadGroupBuilderImpl implements ReadGroupBuilder {

    /**
     * There is one instance per builder, so setters called after finish still change the group
     * already returned, and a second finish returns the same object.
     */
    private final ReadGroupImpl readGroup = new ReadGroupImpl();

    public ReadGroupBuilder setId(String id) {
        readGroup.setId(id);
        return this;
    }

    public ReadGroupBuilder setPlatform(ReadGroupPlatform platform) {
        readGroup.setPlatform(platform);
        return this;
    }

    public ReadGroupBuilder setSample(String sample) {
        readGroup.setSample(sample);
        return this;
    }

    public ReadGroupBuilder setPredictedMedianInsertSize(Integer size) {
        readGroup.setPredictedMedianInsertSize(size);
        return this;
    }

    public ReadGroupBuilder setMinDistance(Integer distance) {
        readGroup.setMinDistance(distance);
        return this;
    }

    public ReadGroupBuilder setMaxDistance(Integer distance) {
        readGroup.setMaxDistance(distance);
        return this;
    }

    public ReadGroupBuilder setReadOrientation(PairedSequenceListTools.ReadOrientation orientation) {
        readGroup.setReadOrientation(orientation);
        return this;
    }

    public ReadGroup finish() {
        // Distances are adjusted only here, after all setters have run, so the median insert size
        // may be set before or after the min and max distances.
        readGroup.adjustDistances();
        return readGroup;
    }
}
