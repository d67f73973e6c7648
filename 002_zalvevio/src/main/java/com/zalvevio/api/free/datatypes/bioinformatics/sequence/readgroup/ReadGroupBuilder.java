package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;

/**
 * Makes a read group; with only a median insert size, the distance limits become half and twice it.
 */
public interface ReadGroupBuilder {

    ReadGroupBuilder setId(String id);

    ReadGroupBuilder setPlatform(ReadGroupPlatform platform);

    ReadGroupBuilder setSample(String sample);

    /**
     * For example, a median of 400 with no limits set gives a minimum of 200 and a maximum of 800.
     */
    ReadGroupBuilder setPredictedMedianInsertSize(Integer size);

    ReadGroupBuilder setMinDistance(Integer distance);

    ReadGroupBuilder setMaxDistance(Integer distance);

    ReadGroupBuilder setReadOrientation(PairedSequenceListTools.ReadOrientation orientation);

    ReadGroup finish();
}
