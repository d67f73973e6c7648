package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;

/**
 * The reads of one sequencing run or library: an id, the platform and sample, and for read pairs
 * the distance between mates and their orientation.
 */
public interface ReadGroup {

    ReadGroupId getId();

    ReadGroupPlatform getPlatform();

    String getSample();

    /** The median distance between mates, given or worked out from the limits; null if unknown. */
    Integer getPredictedMedianInsertSize();

    /**
     * These limits come from the median when only the median was given to the builder.
     */
    Integer getMinDistance();

    Integer getMaxDistance();

    PairedSequenceListTools.ReadOrientation getReadOrientation();

    ReadGroup createObject();
}
