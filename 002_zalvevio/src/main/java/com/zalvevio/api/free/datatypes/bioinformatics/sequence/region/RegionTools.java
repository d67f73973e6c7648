package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

/**
 * Conversions of positions between sequence and gapped (alignment) coordinates.
 */
public final class RegionTools {

    private RegionTools() {
    }

    /** The sequence position at an alignment column. */
    public static int convertFromAlignmentCoordinates(int alignmentPosition, BasicIndexer indexer) {
        return indexer.getSequencePosition(alignmentPosition);
    }

    /** The alignment column of the first position of a sequence interval. */
    public static int convertFirstPosition(int sequencePosition, BasicIndexer indexer) {
        return indexer.getAlignmentPosition(sequencePosition);
    }
}
