package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

/**
 * Conversions of positions between sequence and gapped (alignment) coordinates.
 */
public final class RegionTools {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private RegionTools() {
    }

    /** The sequence position at an alignment column. */
    public static int convertFromAlignmentCoordinates(int alignmentPosition, BasicIndexer indexer) {
        return indexer.getSequencePosition(alignmentPosition);
    }

    /** The alignment column of the first position of a sequence interval. */
    /** The column of the residue at the sequence position, as the last column of a region. */
    public static int convertLastPosition(int sequencePosition, BasicIndexer indexer) {
        return indexer.getAlignmentPosition(sequencePosition);
    }

    /**
     * The region of the alignment columns that hold the residues of a sequence region (start
     * inclusive, end exclusive).
     */
    public static Region convertToAlignmentCoordinates(Region region, BasicIndexer indexer) {
        // Uses the earliest possible start of the region, so an uncertain start gives the widest
        // region.
        int first = convertFirstPosition(region.getFirstPos().getMin(), indexer);
        // The end is exclusive, so the last residue is end - 1. Adding 1 to its column keeps the
        // result exclusive without taking in gap columns after it. Example: residues 2..5 at
        // columns 3, 4 and 7 give the region 3..8.
        int last = convertLastPosition(region.getLastPos().getMax() - 1, indexer);
        return new Region(first, last + 1);
    }

    /**
     * The column of the residue at the sequence position, used as the first column of a region.
     */
    public static int convertFirstPosition(int sequencePosition, BasicIndexer indexer) {
        return indexer.getAlignmentPosition(sequencePosition);
    }
}
